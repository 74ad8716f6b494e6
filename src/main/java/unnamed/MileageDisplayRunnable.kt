/*
 * Writes the meter's total miles, corrected trace distance and normal-period mileage fee into the
 * tvMeterMiles text view of the listener's activity.
 */
package unnamed

import android.widget.TextView

class MileageDisplayRunnable constructor(private val listener: GpsMeterListener, private val meterModel: MeterModel) :
    Runnable {
    override fun run() {
        val tvMeterMiles = listener.activity.findViewById<TextView>(R.id.tvMeterMiles)
        tvMeterMiles.text = "当前计价总里程： ${meterModel.totalMiles}, /n 纠偏算出来的里程：${meterModel.lbsTraceDistance}" +
                " 平峰里程费用${meterModel.normalMileagePrice}"
    }

}
