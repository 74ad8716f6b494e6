/*
 * Click handler that resets the activity's i to 0, starts the meter from file with meterId2, then
 * logs the click.
 */
package unnamed

import android.view.View
import com.evtarix.base.driver.test.TestLocalGPSActivity
import com.ixdevan.log.LogAutoHelper

class LocalGpsClickListener(private val activity: TestLocalGPSActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.i = 0
        activity.startMeterWithFile(activity.meterId2)
        LogAutoHelper.onClick(v)
    }
}
