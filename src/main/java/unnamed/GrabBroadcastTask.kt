/*
 * Runnable that speaks the grab broadcast text from the activity's order preview through
 * IFlytekManager.
 */
package unnamed

import com.evtarix.base.driver.base.BaseGrabActivity

/**
 * 播报抢单提示
 */
class GrabBroadcastTask constructor(private val grabActivity: BaseGrabActivity<*>) : Runnable {

    override fun run() {
        IFlytekManager.instance.speak(grabActivity.orderPreviewBean.grabInfo.broadcast)

    }
}
