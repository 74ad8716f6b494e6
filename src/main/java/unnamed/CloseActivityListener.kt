/*
 * Click handler that finishes the camera activity, then passes the clicked view to
 * LogAutoHelper.onClick.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity

/**
 * 关闭页面监听器
 */
class CloseActivityListener(
    private val activity: DZDriverInfoCameraActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
        LogAutoHelper.onClick(v)
    }
}
