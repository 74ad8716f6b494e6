/*
 * When run, sets the session's first-submit flag and opens the home page from the web activity.
 */
package unnamed

import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity

class SubmitRunnable(private val activity: ProdAppWebActivity) : Runnable {

    override fun run() {
    	DriverSession.getInstance.isFirstSubmit=true
    	AppNavigator.openHome(activity)
    }
}
