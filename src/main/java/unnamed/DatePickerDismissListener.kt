package unnamed

import android.widget.PopupWindow

/**
 * Closing the bills month filter puts the filter bar back to its normal look.
 */
class DatePickerDismissListener(private val popup: DatePickerPopup) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        popup.presenter.mView?.setLoadState(false, 0)
    }
}
