/*
 * Click handler that stops the running meter task and resets the meter screen to its idle state.
 */
package unnamed

import android.view.View
import com.evtarix.base.driver.test.MultiMeterTaskActivity
import com.ixdevan.log.LogAutoHelper

class MeterStartClickListener (val activity: MultiMeterTaskActivity):View.OnClickListener{

    override fun onClick(view: View) {
        activity.stopMeterTask()

        activity.meterGps100.initTexts()

        // The label reads "开始计价", so the next click can start metering again.
        activity.btnMeter.setText("开始计价")

        activity.meterRunning = false

        // The click is logged after the state has been reset.
        LogAutoHelper.onClick(view)
    }

}
