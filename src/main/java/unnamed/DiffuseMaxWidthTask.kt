/*
 * Runnable that sets a DiffuseView's maximum width to its current width.
 */
package unnamed

import com.evtarix.base.driver.widget.homebottom.DiffuseView

/**
 * 设置扩散最大宽度任务
 */
class DiffuseMaxWidthTask(private val view: DiffuseView) : Runnable {

    override fun run() {
        view.setMaxWidth(view.getWidth())
    }
}
