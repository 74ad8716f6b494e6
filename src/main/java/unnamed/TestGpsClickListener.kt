/*
 * On click, sets activity.i to 0, starts the file meter for meterId1, then logs the click.
 */
package unnamed

import android.view.View
import com.evtarix.base.driver.test.TestLocalGPSActivity
import com.ixdevan.log.LogAutoHelper

internal class TestGpsClickListener(private val activity: TestLocalGPSActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.i = 0
        activity.startMeterWithFile(activity.meterId1)
        LogAutoHelper.onClick(v)
    }
}
