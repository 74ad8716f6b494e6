/*
 * When the month filter popup closes, tells the order list view to hide its filter state.
 */
package unnamed

import android.widget.PopupWindow

import com.torrofen.spcar.app.module.order.presenter.OrderListPresenter

class PopupDismissListener(private val presenter: OrderMonthFilterPopup) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        presenter.presenter.mView?.setFilterVisible(false, 0)
    }

}
