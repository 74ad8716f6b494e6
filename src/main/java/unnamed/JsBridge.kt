/*
 * WebView bridge that passes native calls to a handler and hands the result to the user-info
 * callback.
 */
package unnamed

import android.app.Activity
import android.webkit.JavascriptInterface

class JsBridge(activity: Activity,var callBack: UserInfoProvider) :DsBridge(activity){
    override fun callNative(methodName: String, arg: String?) {
        super.callNative(methodName, arg)
        // A new JsBridgeHandler is made for each call. It runs after the parent class has handled
        // the call.
        val info = JsBridgeHandler().dispatch(methodName, arg)
        callBack.setUserInfoCallback(info)
    }

    /**
     * Exposed to page JavaScript; the string comes straight from the callback.
     */
    @JavascriptInterface
    fun getUserInfo():String{
        return callBack.getUserInfo()
    }
}
