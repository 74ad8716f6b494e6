/*
 * Turns a picked year and month into the text shown for an empty order list, choosing one of three
 * formats.
 */
package unnamed

import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.datepicker.DatePicker
import java.text.NumberFormat

class OrderMonthPickListener(val fragment: OrderMonthFilterPopup) : DatePicker.OnDatePickedListener {
    override fun onDatePicked(year: Int, month: Int) {
        // Year 0 and month 0 together mean no date was chosen, so the all-months string is shown.
        if (year == 0 && month == 0) {
            fragment.presenter.mView?.showEmptyText(fragment.mContext!!.getString(R.string.all_month))
        } else if (month == 0) {
            fragment.presenter.mView?.showEmptyText(year.toString())
        } else {
            // Otherwise the text is the year, a dash, and the month formatted by the fragment's
            // NumberFormat.
            fragment.presenter.mView?.showEmptyText("$year-${fragment.monthFormat.format(month)}")
        }
    }
}
