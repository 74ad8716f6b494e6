/*
 * Click listener that calls scheduleStop on the activity's recorder with the activity's info and
 * 2L, then logs the click to LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.test.TestRecordActivity

/**
 * 创建点击监听 点击事件
 */
class TestRecordClickListener(private val testRecordActivity: TestRecordActivity) :
    View.OnClickListener {

    override fun onClick(v: View) {
        testRecordActivity.recorder.scheduleStop(testRecordActivity.info, 2L)
         LogAutoHelper.onClick(v)
    }
}
