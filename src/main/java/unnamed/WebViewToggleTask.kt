/*
 * Runnable that switches the web activity's loading indicator: visible true hides it, and false
 * shows it.
 */
package unnamed

import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity

class WebViewToggleTask(private val activity: ProdAppWebActivity, private val visible: Boolean) :
    Runnable {
    override fun run() {
        if (visible) {
            activity.hideLoading()
        } else {
            activity.showLoading()
        }
    }
}
