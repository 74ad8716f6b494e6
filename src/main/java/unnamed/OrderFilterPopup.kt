/*
 * Popup that offers the four order-status filters as single-select tags, with the tag whose name
 * equals statusName preselected. On show it first tells the presenter's view to finish loading,
 * then fills the tag container, and wires tag selection and popup dismissal to listeners that hold
 * this popup so they can reach presenter.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.presenter.OrderListPresenter
import com.torrofen.spcar.app.view.FilterTagContainer

class OrderFilterPopup(
    val presenter: OrderListPresenter,
    val statusName: String,
    val context3: Context,
    context: Context,
    width: Int,
    height: Int,
    gravity: Int
) : BasePopupWindow(context, width, height, gravity) {

	override fun onShow(parent: View?) {
        presenter.mView?.finishLoading()

        // If parent is null or has no tagContainer, no tags are added, but the dismiss listener
        // below is still set.
        val container = parent?.findViewById<FilterTagContainer>(R.id.tagContainer)
        container?.let {
            it.setIsSingleSelect(true)
            // At most one flag becomes true: statusName equal to FINISHED's name sets only
            // isFinished, so the third tag starts selected; a name matching no status leaves every
            // tag unselected.
            var isAll = false
            var isWaitPay = false
            var isFinished = false
            var isCanceled = false

            if (statusName == OrderFilterStatus.ALL.statusName) {
                isAll = true
            } else if (statusName == OrderFilterStatus.WAITPAY.statusName) {
                isWaitPay = true
            } else if (statusName == OrderFilterStatus.FINISHED.statusName) {
                isFinished = true
            } else if (statusName == OrderFilterStatus.CANCELED.statusName) {
                isCanceled = true
            }
            // Tags are always added in the same order, with 1 to 4 as their third argument and the
            // shared "filter" string.
            it.addTag(context3, OrderFilterStatus.ALL.statusName, 1, isAll, "filter")
            it.addTag(context3, OrderFilterStatus.WAITPAY.statusName, 2, isWaitPay, "filter")
            it.addTag(context3, OrderFilterStatus.FINISHED.statusName, 3, isFinished, "filter")
            it.addTag(context3, OrderFilterStatus.CANCELED.statusName, 4, isCanceled, "filter")
            it.setOnSelectedListener(OrderFilterTagListener(this))
        }
        getPopupWindow()?.setOnDismissListener(FilterPopupDismissListener(this))
	}
}
