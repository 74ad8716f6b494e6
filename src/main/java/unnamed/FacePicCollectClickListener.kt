/*
 * Handles a click on the face capture screen by releasing its camera helper, if there is one, and
 * showing the restart prompt before logging the click.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

internal class FacePicCollectClickListener(
    private val activity: FacePicCollectActivity
): View.OnClickListener {


    override fun onClick(v: View) {

        activity.cameraHelper?.release()
        activity.showRestartPrompt()

        LogAutoHelper.onClick(v)
    }

}
