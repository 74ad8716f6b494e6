/*
 * Click handler in the meter test activity that starts or stops the meter task and sets the button
 * text to the opposite action.
 */
package unnamed

import android.view.View
import com.evtarix.base.driver.test.MultiMeterTaskActivity
import com.ixdevan.log.LogAutoHelper

class MeterToggleListener(val activity: MultiMeterTaskActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (activity.meterRunning) {
            activity.stopMeterTask()
            activity.btnMeter.setText("开始计价")
        } else {
            activity.btnMeter.setText("停止计价")
            activity.startMeterTask()
        }
        // Flipped only after the start or stop call returns.
        activity.meterRunning = !activity.meterRunning
        LogAutoHelper.onClick(v)
    }
}
