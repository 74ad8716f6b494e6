package unnamed

import android.view.View
import com.torrofen.spcar.app.view.datepicker.DatePicker

/**
 * Confirm in the bills month filter: closes the popup and applies the picked year and month.
 */
class ConfirmButtonListener(private val popup: DatePickerPopup, private val datePicker: DatePicker?) : View.OnClickListener {
    override fun onClick(view: View?) {
        popup.dismiss()
        datePicker?.let { popup.presenter.mView?.setPageInfo(it.getYear(), it.getMonth()) }
    }
}
