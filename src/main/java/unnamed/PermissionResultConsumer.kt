/*
 * Receives a permission result for a web bridge request. If permission is granted, the bridge's
 * callback, when set, shows the request's detail; if it is denied, a short toast is shown.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

internal class PermissionResultConsumer(
    private val jsBridge: JsBridgeHelper,
    private val activity: FragmentActivity,
    private val request: JsRequest
) : Consumer<Boolean> {

    override fun accept(granted: Boolean) {
        if (granted) {
            jsBridge.mJsCallback?.showDetail(request)
        } else {
            activity.showDzShortToast("没有权限")
        }
    }
}
