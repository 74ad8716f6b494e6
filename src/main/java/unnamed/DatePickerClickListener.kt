/*
 * On click, closes the month filter popup and passes the picker's chosen year and month to the
 * order list view's showCounts.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.module.order.presenter.OrderListPresenter
import com.torrofen.spcar.app.view.datepicker.DatePicker

class DatePickerClickListener(private val presenter: OrderMonthFilterPopup, private val datePicker: DatePicker?) : View.OnClickListener{

    override fun onClick(view: View?) {
        presenter.dismiss()
        // A null datePicker throws here.
        presenter.presenter.mView?.showCounts(datePicker!!.getYear(), datePicker!!.getMonth())
    }

}
