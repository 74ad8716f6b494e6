/*
 * When the order filter popup closes, tells the presenter's view, if one is attached, to hide the
 * filter by calling setFilterVisible(false, 1).
 */
package unnamed

import android.widget.PopupWindow
import com.torrofen.spcar.app.module.order.presenter.OrderListPresenter

class FilterPopupDismissListener(private val filterPopup: OrderFilterPopup) : PopupWindow.OnDismissListener {

	override fun onDismiss() {
		filterPopup.presenter.mView?.setFilterVisible(false, 1)
	}
}
