/*
 * Popup for picking a date in a range that runs from the init_year_month resource up to the moment
 * the popup is shown. onShow finds the picker and both buttons in the shown view, then passes this
 * popup or the picker to the date-change, reset, confirm and dismiss listeners. presenter and
 * callback are kept as public properties, and onShow itself does not use them.
 */
package unnamed

import android.content.Context
import android.view.View
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.wallet.presenter.BillsListPresenter
import com.torrofen.spcar.app.view.datepicker.DatePicker
import java.text.NumberFormat
import java.util.Date
import kotlin.jvm.internal.Ref.ObjectRef

class DatePickerPopup
/**
 * 创建日期选择器
 * @param context
 * @param width
 * @param height
 * @param style
 */
    (
    val presenter: BillsListPresenter,
    val callback: ObjectRef<NumberFormat>,
    context: Context,
    width: Int,
    height: Int,
    style: Int
) : BasePopupWindow(context, width, height, style) {

    override fun onShow(view: View?) {
        //日期选择器视图
        val mDatePicker = view?.findViewById<DatePicker>(R.id.mDatePicker)
        //设置日期选择器最小时间
        mDatePicker?.minDate = DateFormatter.parse(
            mContext!!.getString(R.string.init_year_month),
            DateFormatter.FORMAT_YMD
        )!!.time
        //设置日期选择器最大时间
        val maxTime = Date()
        mDatePicker?.let { it.maxDate = maxTime.time }
        //设置初始选中日期
        mDatePicker?.let { it.selectDate(0, 0) }
        //设置日期选择器变化监听
        mDatePicker?.setOnDateSelectedListener(MonthPickerListener(this))

        //重置按钮
        view?.findViewById<ShadowButton>(R.id.mBtnReset)?.setOnClickListener(DatePickerResetListener(mDatePicker))
        //确认（筛选）按钮
        view?.findViewById<ShadowButton>(R.id.mBtnConfirm)?.setOnClickListener(ConfirmButtonListener(this, mDatePicker))

        getPopupWindow()?.setOnDismissListener(DatePickerDismissListener(this))
    }

}
