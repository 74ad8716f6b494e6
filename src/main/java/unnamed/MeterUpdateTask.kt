/*
 * Computes the dynamic fee for a meter model through the activity's mTravelCost. It then sends
 * total miles, total time and the fee divided by 100, as formatted text, to the view.
 */
package unnamed

import com.evtarix.base.driver.test.MultiMeterTaskActivity
import com.evtarix.base.driver.test.widget.MultiMeterView

class MeterUpdateTask(
    private val activity: MultiMeterTaskActivity,
    private val meterModel: MeterModel,
    private val view: MultiMeterView
) : Runnable {

    override fun run() {
        val computeFee = activity.mTravelCost.calcCompanyDynamicFee(meterModel)
        view.updateTotals(
            meterModel.getTotalMiles(),
            meterModel.getTotalTime(),
            NumberUtils.format(computeFee / 100).toString()
        )
    }
}
