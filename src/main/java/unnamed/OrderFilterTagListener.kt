/*
 * On selection, shows the text of the first selected tag, or the name of OrderFilterStatus.ALL
 * when none is selected. It then always dismisses the popup. With several tags, "first" follows
 * HashMap iteration order.
 */
package unnamed

import com.torrofen.spcar.app.view.FilterTagContainer
import java.util.HashMap

class OrderFilterTagListener(private val parent: OrderFilterPopup) : FilterTagContainer.OnSelectedListener {

    override fun onSelected(tags: HashMap<Int, String>) {
        if (!tags.isEmpty()) {
            parent.presenter.mView?.showMessage(tags.values.first())
        } else {
            parent.presenter.mView?.showMessage(OrderFilterStatus.ALL.statusName)
        }
        parent.dismiss()
    }
}
