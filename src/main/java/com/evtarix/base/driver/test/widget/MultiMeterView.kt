/*
 * Shows meter readings as six labelled text lines from view_multi_meter. Construction binds the
 * TextViews and writes label-only texts. After that, the setters and updateTotals rewrite whole
 * lines, and updateTotals also records the last mileage in mLastTotalMiles.
 */
package com.evtarix.base.driver.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.DateFormatter
import com.torrofen.spcar.app.R.layout as LayoutIds
import unnamed.NumberUtils
import com.torrofen.spcar.app.R.id as ViewIds2

class MultiMeterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var tvMeterType: TextView
    private lateinit var tvMeterMiles: TextView
    private lateinit var tvMeterTimes: TextView
    private lateinit var tvMeterLBSMiles: TextView
    private lateinit var tvMeterLBSInternalMiles: TextView
    private lateinit var tvTripPrice: TextView

    /**
     * Last miles value given to updateTotals, kept in metres as received rather than the km shown;
     * it is 0.0 until the first call.
     */
    var mLastTotalMiles = 0.0

    init {
        // attachToRoot is true, so the inflated children sit under this view, where findViews can
        // find them.
        LayoutInflater.from(context).inflate(LayoutIds.view_multi_meter, this, true)
        findViews()
    }

    private fun findViews() {
        tvMeterType = findViewById(ViewIds2.tvMeterType)
        tvMeterMiles = findViewById(ViewIds2.tvMeterMiles)
        tvMeterTimes = findViewById(ViewIds2.tvMeterTimes)
        tvMeterLBSMiles = findViewById(ViewIds2.tvMeterLBSMiles)
        tvMeterLBSInternalMiles = findViewById(ViewIds2.tvMeterLBSInternalMiles)
        tvTripPrice = findViewById(ViewIds2.tvTripPrice)
        // Must follow the six lookups: initTexts writes every lateinit field and would throw if
        // one were still unassigned.
        initTexts()
    }

    fun initTexts(){
        tvMeterType.text = "当前计价模式:"
        tvMeterMiles.text = "总里程: "
        tvMeterTimes.text = "总时间: "
        tvMeterLBSMiles.text = "纠偏后总里程: "
        tvMeterLBSInternalMiles.text = "分段纠偏后总里程: "
        tvTripPrice.text = "行程收入: "
    }

    fun setLBSInternalMiles(distance: Double){
        // Kotlin's default Double text is used, so 1500.0 shows as 1500.0 m, whereas setLBSMiles
        // takes an Int and shows 1500 m.
        tvMeterLBSInternalMiles.text = "分段纠偏后总里程: $distance m"
    }

    fun setLBSMiles(distance: Int){
        tvMeterLBSMiles.text = "纠偏后总里程: $distance m"
    }

    fun setMeterType(type: String){
        tvMeterType.text = type
    }

    /**
     * miles is in metres and shown in km. For example, 12345.0 becomes format(12.345)
     * followed by km.
     */
    fun updateTotals(miles: Double, time: Long, totalPrice: String){
        mLastTotalMiles = miles

        tvMeterMiles.text = "总里程: ${NumberUtils.format(miles / 1000)} km"
        tvMeterTimes.text = "总时间: ${DateFormatter.formatDuration(time)}"
        tvTripPrice.text = "行程收入:$totalPrice"
    }
}
