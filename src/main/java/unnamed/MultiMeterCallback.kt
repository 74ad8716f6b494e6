/*
 * Both callbacks do the same thing: they show the changed model against the activity's
 * meterGps100, whatever the index.
 */
package unnamed

import com.evtarix.base.driver.bean.ValuationParams
import com.evtarix.base.driver.test.MultiMeterTaskActivity

class MultiMeterCallback(private val activity: MultiMeterTaskActivity, private val params: ValuationParams) : MeterCallback<MeterModel> {
    override fun onStatusChanged(index: Int, meterModel: MeterModel) {
        activity.showResult(activity.meterGps100, meterModel)
    }

    override fun onValueChanged(index: Int, meterModel: MeterModel) {
        activity.showResult(activity.meterGps100, meterModel)
    }
}
