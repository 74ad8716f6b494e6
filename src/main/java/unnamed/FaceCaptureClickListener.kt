/*
 * Click handler that shows the face prompt, takes a picture through the activity's camera helper
 * if one is set, then logs the click.
 */
package unnamed

import android.view.View

import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

internal class FaceCaptureClickListener(val activity: FacePicCollectActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.showFacePrompt()
        activity.cameraHelper?.takePicture()
        LogAutoHelper.onClick(v)
    }
}
