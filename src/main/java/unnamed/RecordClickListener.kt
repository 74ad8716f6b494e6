/*
 * Click listener that names a new recording after the current time in milliseconds, starts the
 * activity's recorder with it, shows the recorder directory and name in tvInfo, then reports the
 * click to LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.test.TestRecordActivity

internal class RecordClickListener(private val activity: TestRecordActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.info = System.currentTimeMillis().toString() + ""
        activity.recorder.startRecording(activity.info)
        activity.tvInfo.text = "录音文件路径：" + activity.recorder.recordDir + " \n文件名称：" + activity.info
        LogAutoHelper.onClick(v)
    }
}
