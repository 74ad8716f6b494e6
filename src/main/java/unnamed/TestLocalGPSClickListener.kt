/*
 * Resets i to 0, starts the meter with the activity's meterId3, and then logs the click.
 */
package unnamed

import android.view.View

import com.evtarix.base.driver.test.TestLocalGPSActivity
import com.ixdevan.log.LogAutoHelper

/**
 * 本地的GPS实现实机测试
 */
class TestLocalGPSClickListener(private val activity: TestLocalGPSActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // 从第0个位置开始
        activity.i = 0
        // 开始实机测试
        activity.startMeterWithFile(activity.meterId3)
        // The click is logged only after the meter has been started.
        LogAutoHelper.onClick(v)
    }
}
