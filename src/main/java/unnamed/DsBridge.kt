/*
 * Exposes four @JavascriptInterface methods to a WebView page. Each one forwards its own method
 * name and the raw string argument to callNative, which is empty here, so a subclass decides how
 * each page call is handled.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface

open class DsBridge(var mActivity: Activity) {
    @JavascriptInterface
    fun getNativeCamera(parameter: String) {
        callNative("getNativeCamera", parameter)
    }

    @JavascriptInterface
    fun nativeGoPage(parameter: String) {
        callNative("nativeGoPage", parameter)
        // Logs the raw parameter under the H5Data tag after it has been forwarded.
        Log.i("H5Data", "userInfo $parameter")
    }

    @JavascriptInterface
    fun setNativeLoading(parameter: String) {
        callNative("setNativeLoading", parameter)
    }

    @JavascriptInterface
    fun setNativeTitle(parameter: String) {
        callNative("setNativeTitle", parameter)
    }

    /**
     * 由子类处理 H5 的调用
     */
    open fun callNative(methodName: String, parameter: String?) {
    }

    companion object {
        val BRIDGE_PROD_APP = "dzcxDsBridge"
        val BRIDGE_PROD_MIRROR = "dzcxDsBridge"

    }
}
