package unnamed

import android.view.View
import com.evtarix.base.driver.test.MultiMeterTaskActivity
import com.ixdevan.log.LogAutoHelper

class MeterStartClickListener (val activity: MultiMeterTaskActivity):View.OnClickListener{

    override fun onClick(view: View?) {
        // Stops the meter before the view and button are reset, so no reading arrives after the
        // reset.
        stopMeter(activity)

        getMeterView(activity).reset()

        getMeterButton(activity).setText("开始计价")

        setMeterRunning(activity,false)

        // Records the click for automatic logging.
        LogAutoHelper.onClick(view)
    }

}
