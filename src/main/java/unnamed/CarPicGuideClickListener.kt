package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.camera.ui.CarPicGuideActivity
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity

/**
 * Opens the camera for the guide's camera type; the result comes back to the guide.
 */
class CarPicGuideClickListener(private val activity: CarPicGuideActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.mCameraType?.let {
            AppNavigator.openDriverInfoCamera(activity, it, DZDriverInfoCameraActivity.REQUEST_CODE)
        }
        LogAutoHelper.onClick(v)
    }
}
