/*
 * Receives a permission result as a Boolean. When it is granted, the request's camera type goes to
 * the bridge's JS callback; otherwise a short toast is shown.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

class CameraPermissionConsumer (private val bridge: JsBridgeHelper, private val activity: FragmentActivity, private val cameraRequest: JsRequest) : Consumer<Boolean> {

    override fun accept(t: Boolean) {
        if (t) {
            val mJsCallback = bridge.mJsCallback
            if (mJsCallback != null) {
                val type = cameraRequest.cameraType
                // A null cameraType passes null to showCount, and nothing is sent at all when the
                // bridge has no callback.
                mJsCallback.showCount(type?.type)
            }
        } else {
            activity.showDzShortToast("没有权限")
        }
    }

}
