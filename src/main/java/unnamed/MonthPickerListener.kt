/*
 * Turns a year and month picked in the date picker into text that is shown through the presenter's
 * view.
 */
package unnamed

import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.datepicker.DatePicker
import java.text.NumberFormat

class MonthPickerListener(private val owner: DatePickerPopup) : DatePicker.OnDatePickedListener {
    override fun onDatePicked(year: Int, month: Int) {
        // Year 0 with month 0 shows the all-month string. Month 0 alone shows just the year.
        // Otherwise, for example month 3, it shows the year, a dash, and 3 formatted by the
        // NumberFormat in owner.callback.element.
        when {
            year == 0 && month == 0 -> owner.presenter.mView?.showError(owner.mContext!!.getString(R.string.all_month))
            month == 0 -> owner.presenter.mView?.showError(year.toString())
            else -> {
                owner.presenter.mView?.showError(year.toString() + "-" + (owner.callback.element as NumberFormat).format(month))
            }
        }
    }
}
