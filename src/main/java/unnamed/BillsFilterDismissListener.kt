/*
 * Clears the bill list's loading state whenever the filter popup is dismissed.
 */
package unnamed

import android.widget.PopupWindow

class BillsFilterDismissListener(val fragment: BillFilterPopup) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // When no view is attached, this does nothing.
        fragment.presenter.mView?.setLoadState(false, 1)
    }
}
