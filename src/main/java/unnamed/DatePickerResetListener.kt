/*
 * Resets a date picker to its cleared state when clicked.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.view.datepicker.DatePicker

class DatePickerResetListener(val picker: DatePicker?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Year 0 and month 0 are the values OrderMonthPickListener treats as the all-months
        // choice.
        picker?.selectDate(0, 0)
    }
}
