/*
 * When run, requests the camera permission for RegisterWebActivity and passes itself, with its
 * activity and url, to PayPermissionConsumer to handle the result.
 */
package unnamed

import android.Manifest
import com.torrofen.spcar.app.module.webview.ui.RegisterWebActivity

internal class CameraPermissionRunnable(
    val activity: RegisterWebActivity,
    val url: String
) : Runnable {
    override fun run() {
        PermissionRequest(activity)
            .request(Manifest.permission.CAMERA)
            .subscribe(PayPermissionConsumer(this))
    }
}
