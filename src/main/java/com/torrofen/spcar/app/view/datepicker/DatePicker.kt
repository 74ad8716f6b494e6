package com.torrofen.spcar.app.view.datepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.torrofen.spcar.app.R
import java.util.Calendar

/**
 * Month filter picker: a year wheel and a month wheel between minDate and maxDate. Year 0 means
 * all years (the month is then 0 too); month 0 means the whole year.
 */
class DatePicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnDatePickedListener {
        fun onDatePicked(year: Int, month: Int)
    }

    var minDate: Long = 0L
        set(value) {
            field = value
            updateRanges()
        }

    var maxDate: Long = System.currentTimeMillis()
        set(value) {
            field = value
            updateRanges()
        }

    private var listener: OnDatePickedListener? = null
    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)

    init {
        orientation = HORIZONTAL
        addView(yearPicker, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(monthPicker, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        yearPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        monthPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        yearPicker.setOnValueChangedListener { _, _, _ ->
            updateMonthRange()
            notifyPicked()
        }
        monthPicker.setOnValueChangedListener { _, _, _ -> notifyPicked() }
        updateRanges()
    }

    fun setOnDateSelectedListener(listener: OnDatePickedListener) {
        this.listener = listener
    }

    /**
     * Shows the given year and month (0 for "all"), kept within minDate..maxDate.
     */
    fun selectDate(year: Int, month: Int) {
        val years = yearRange()
        yearPicker.value = if (year in years) year - years.first + 1 else 0
        updateMonthRange()
        val index = if (month == 0) 0 else month - firstMonth() + 1
        if (index in monthPicker.minValue..monthPicker.maxValue) monthPicker.value = index
        notifyPicked()
    }

    fun getYear(): Int = if (yearPicker.value == 0) 0 else yearRange().first + yearPicker.value - 1

    fun getMonth(): Int = if (yearPicker.value == 0 || monthPicker.value == 0) 0 else firstMonth() + monthPicker.value - 1

    private fun notifyPicked() {
        listener?.onDatePicked(getYear(), getMonth())
    }

    private fun calendarOf(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    private fun yearRange(): IntRange {
        val first = calendarOf(minDate).get(Calendar.YEAR)
        val last = calendarOf(maxDate).get(Calendar.YEAR)
        return first..maxOf(first, last)
    }

    private fun updateRanges() {
        val years = yearRange()
        val allText = context.getString(R.string.filter_all)
        yearPicker.displayedValues = null
        yearPicker.minValue = 0
        yearPicker.maxValue = years.last - years.first + 1
        yearPicker.displayedValues = arrayOf(allText) + years.map { it.toString() }.toTypedArray()
        updateMonthRange()
    }

    /** First month offered in the selected year: the month of minDate in its year, else 1. */
    private fun firstMonth(): Int {
        val year = getYear()
        return if (year != 0 && year == calendarOf(minDate).get(Calendar.YEAR)) calendarOf(minDate).get(Calendar.MONTH) + 1 else 1
    }

    private fun updateMonthRange() {
        val allText = context.getString(R.string.filter_all)
        val year = getYear()
        val first = firstMonth()
        val last = if (year != 0 && year == calendarOf(maxDate).get(Calendar.YEAR)) calendarOf(maxDate).get(Calendar.MONTH) + 1 else 12
        // Index 0 is "all"; the other values are the months first..last shown by number.
        val months = (first..last).toList()
        val selected = monthPicker.value
        monthPicker.displayedValues = null
        monthPicker.minValue = 0
        monthPicker.maxValue = months.size
        monthPicker.displayedValues = arrayOf(allText) + months.map { it.toString() }.toTypedArray()
        monthPicker.value = if (year == 0) 0 else minOf(selected, months.size)
        monthPicker.isEnabled = year != 0
    }
}
