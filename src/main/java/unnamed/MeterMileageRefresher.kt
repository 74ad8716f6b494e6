/*
 * Runnable that writes the meter model's total miles, trace distance and normal mileage price into
 * the activity's meter-miles text view.
 */
package unnamed

import android.widget.TextView

class MeterMileageRefresher(val presenter: GpsMeterListener, private val meterModel: MeterModel) : Runnable {

    override fun run() {
        val textView = presenter.activity.findViewById<TextView>(R.id.tvMeterMiles)

        textView.text = "当前计价总里程： " + meterModel.totalMiles + ", /n" +
                " 纠偏算出来的里程：" + meterModel.lbsTraceDistance + " " +
                "平峰里程费用" + meterModel.normalMileagePrice

    }
}
