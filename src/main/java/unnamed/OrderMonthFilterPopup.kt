/*
 * Popup that lets the user pick a month to filter the order list. When it is shown, it sets the
 * date picker's range, from a date parsed from a string resource up to the current time. It then
 * resets the selection and wires the date-selected, reset, confirm and dismiss listeners, each
 * built around this popup or the picker. The number format and presenter are public so those
 * listeners can reach them.
 */
package unnamed

import android.content.Context
import android.view.View
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.presenter.OrderListPresenter
import com.torrofen.spcar.app.view.datepicker.DatePicker
import java.text.NumberFormat
import java.util.Date

class OrderMonthFilterPopup(val presenter: OrderListPresenter,
                       val monthFormat: NumberFormat,
                       context: Context,
                       width: Int,
                       height: Int,
                       gravity: Int) : BasePopupWindow(context,width, height, gravity) {

    override fun onShow(contentView: View?) {
        val datePicker = contentView?.findViewById<DatePicker>(R.id.mDatePicker)//获取时间选择器控件
        if (datePicker != null) {
            val minDateStr = mContext!!.getString(R.string.init_year_month) //获取初始化最小时间字符串
            // The !! throws if the resource string does not parse with FORMAT_YMD, so that string
            // and that format must match.
            datePicker.minDate = DateFormatter.parse(minDateStr, DateFormatter.FORMAT_YMD)!!.time //设置最小时间
        }
        datePicker?.run { maxDate = Date().time } //设置当前的最大时间
        // Resets the selection once the min and max dates are set.
        datePicker?.run { selectDate(0, 0) }//初始化时间选择器
        datePicker?.run { setOnDateSelectedListener(OrderMonthPickListener(this@OrderMonthFilterPopup)) }
        // The reset and confirm listeners are still attached when the picker is missing, and they
        // receive a null picker.
        contentView?.findViewById<ShadowButton>(R.id.mBtnReset)?.run { setOnClickListener(DatePickerResetListener(datePicker)) }//设置重置按钮的监听者
        contentView?.findViewById<ShadowButton>(R.id.mBtnConfirm)?.run { setOnClickListener(DatePickerClickListener(this@OrderMonthFilterPopup,datePicker)) }//设置确认按钮的监听者
        // The dismiss listener is only set if the base class has already created its PopupWindow.
        getPopupWindow()?.setOnDismissListener(PopupDismissListener(this@OrderMonthFilterPopup))//设置popupwindow dismiss的时候的监听者
    }
}
