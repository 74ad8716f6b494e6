/*
 * Drop-down popup with three filter panels (area, time slot, sort) that edit a shared
 * BookOrderFilterParams and report it through a single callback. Callers first supply the
 * condition and params through setFilterData and register setOnFilterClickListener. Then setType
 * picks which panel is visible and fills it from the stored BookOrderCondition. Each panel
 * listener dismisses the popup, writes its choice into filterParams and invokes the callback,
 * passing a fresh BookOrderFilterParams when none was set. togglePopup shows the popup below an
 * anchor or hides it.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.evtarix.base.driver.bean.BookOrderCondition
import com.evtarix.base.driver.bean.BookOrderFilterParams
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.datepicker.BookFilterTimePicker
import kotlinx.android.synthetic.main.pop_window_book_order_pool.view.*
import java.util.Date

class BookPoolPopWindow
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {
    // Inflated with no parent, so the popup width and height set in init decide the content size.
    private var mContentView: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.pop_window_book_order_pool, null, false)

    private var orderCondition: BookOrderCondition? = null
    private var filterParams: BookOrderFilterParams? = null

    init {
        setContentView(mContentView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()

        // A zero colour gives a fully transparent background.
        setBackgroundDrawable(ColorDrawable(0))

        // click bottom
        mContentView.mViewBottom.setOnClickListener(BottomClickListener(this))
    }

    // Lets the bottom area act as a tap-to-close region without reporting any filter change.
    private class BottomClickListener(val window: BookPoolPopWindow) : View.OnClickListener {
        override fun onClick(v: View) {
            window.dismiss()
        }
    }

    // Stores the chosen sort value in sortSelector before notifying, so the callback sees the
    // updated params.
    private class SmartSortClickListener(val window: BookPoolPopWindow) :
            (BookOrderCondition.SortInfo) -> Unit {
        override fun invoke(data: BookOrderCondition.SortInfo) {
            window.dismiss()
            window.filterParams?.sortSelector = data.value
            window.mOnFilterClickListener(window.filterParams ?: BookOrderFilterParams())
        }
    }

    // endTime is the upper limit of the range offered by setDateRange. Selections are clamped to
    // it.
    private class DateClickListener(
            val window: BookPoolPopWindow,
            val endTime: Date) :
            BookFilterTimePicker.OnDateClickListener {
        override fun onDateClick(
                selectedStartTime: Date,
                selectedEndTime: Date,
                dayPosition: Int,
                hourPosition: Int
        ) {
            window.dismiss()

            // 转换为秒级时间戳
            window.filterParams?.startTime = selectedStartTime.time / 1000
            // 判定结束时间
            if (selectedEndTime.before(endTime)) {
                window.filterParams?.endTime = selectedEndTime.time / 1000
            } else {
                window.filterParams?.endTime = endTime.time / 1000
            }

            window.mOnFilterClickListener(window.filterParams ?: BookOrderFilterParams())
        }
    }

    // Stores the tapped area's id in cityIdSelector, then notifies.
    private class AreaClickListener(val window: BookPoolPopWindow) : (BookOrderCondition.AreaInfo) -> Unit {
        override fun invoke(areaInfo: BookOrderCondition.AreaInfo) {
            window.dismiss()
            window.filterParams?.cityIdSelector = areaInfo.id
            window.mOnFilterClickListener.invoke(window.filterParams ?: BookOrderFilterParams())
        }
    }

    // Must be set before any panel is clicked. Otherwise the lateinit access throws
    // UninitializedPropertyAccessException.
    private lateinit var mOnFilterClickListener: (BookOrderFilterParams) -> Unit

    private fun setSortInfos(sortInfos: ArrayList<BookOrderCondition.SortInfo>) {
        mContentView.mSmartFilterView.setSortDatas(sortInfos)

        // 筛序
        mContentView.mSmartFilterView.setOnSmartSortClickListener(SmartSortClickListener(this))
    }

    fun setPanelVisibility(
            areaVisibility: Int,
            dateVisibility: Int,
            smartVisibility: Int
    ) {
        mContentView.mAreaFilterView.visibility = areaVisibility
        mContentView.mDatePickerView.visibility = dateVisibility
        mContentView.mSmartFilterView.visibility = smartVisibility
    }

    // Anchors the popup directly under parent with no offset. A second call closes it.
    fun togglePopup(parent: View) {
        if (!isShowing) {
            showAsDropDown(parent, 0, 0)
        } else {
            dismiss()
        }
    }

    fun setFilterData(bookOrderCondition: BookOrderCondition, requestBody: BookOrderFilterParams) {
        this.orderCondition = bookOrderCondition
        this.filterParams = requestBody
    }

    fun setDateRange(startTime: Date, endTime: Date) {
        // 时间选择
        mContentView.mDatePickerView.setOnDateClickListener(DateClickListener(this, endTime))
        // Without filterParams the listener is still registered, but the picker gets no range.
        // Otherwise the stored day and hour positions are passed along with the range.
        if (filterParams != null) {
            mContentView.mDatePickerView.setDateRange(
                    startTime,
                    endTime,
                    filterParams!!.dayPosition,
                    filterParams!!.hourPosition
            )
        }
    }

    fun setAreas(areas: ArrayList<BookOrderCondition.AreaInfo>) {
        mContentView.mAreaFilterView.setDatas(areas)
        mContentView.mAreaFilterView.setOnAreaClickListener(AreaClickListener(this))
    }

    fun setOnFilterClickListener(onFilterClickListener: (BookOrderFilterParams) -> Unit) {
        this.mOnFilterClickListener = onFilterClickListener
    }

    // 1 shows areas, 2 shows time slots and 3 shows sorting. Other values do nothing. Types 1 and
    // 3 also do nothing if their list is null, and all three types need setFilterData first.
    fun setType(type: Int) {
        when (type) {
            1 -> { // 区域
                orderCondition?.apply {
                    areaInfos?.also {
                        setPanelVisibility(View.VISIBLE, View.GONE, View.GONE)
                        setAreas(it)
                    }
                }
            }
            3 -> { // 筛序
                orderCondition?.apply {
                    sortInfos?.also {
                        setPanelVisibility(View.GONE, View.GONE, View.VISIBLE)
                        setSortInfos(it)
                    }
                }
            }
            2 -> { // 时段
                orderCondition?.apply {
                    // The range runs from now to defaultHour hours ahead. For example, defaultHour
                    // = 24 adds 24*60*60*1000 = 86,400,000 ms.
                    val defaultHour = defaultHour
                    setPanelVisibility(View.GONE, View.VISIBLE, View.GONE)
                    setDateRange(
                            Date(),
                            Date(System.currentTimeMillis() + defaultHour * 60 * 60 * 1000)
                    )
                }
            }
        }
    }
}
