/*
 * Runnable that passes an uploaded image's URL and type to the page in the activity's WebView
 * through its nativePostMessage JavaScript function.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.torrofen.spcar.app.module.webview.model.NativeToJsModel
import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity

class ImageUploadCallbackTask(private val activity: ProdAppWebActivity,
                              private val imageUrl: String,
                              private val imageType: Int) : Runnable {

    override fun run() {
        activity.showLoading()
        val dataString = JSONObject().apply {
            put(RequestKeys.OSS_IMAGE_URL, imageUrl)
            // The type is sent as a string, so 3 becomes "3".
            put(RequestKeys.OSS_IMAGE_TYPE, imageType.toString())
        }

        // No result callback is passed, so any value the script returns is ignored.
        activity.webView.evaluateJavascript("nativePostMessage(${NativeToJsModel(RequestKeys.TYPE_PIC, dataString).toJson()})", null)
    }

}
