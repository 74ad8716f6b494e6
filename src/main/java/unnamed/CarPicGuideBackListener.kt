package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.camera.ui.CarPicGuideActivity

/**
 * Closes the guide.
 */
class CarPicGuideBackListener(private val activity: CarPicGuideActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
        LogAutoHelper.onClick(v)
    }
}
