/*
 * Clears the driver session, points ServerConfig at the given host, navigates to the splash screen
 * and finishes the activity, in that order.
 */
package unnamed

import com.torrofen.spcar.app.developer.ClearCacheActivity

class ClearCacheTask(private val activity: ClearCacheActivity, private val hostUrl: String) : Runnable {

    override fun run() {
        DriverSession.getInstance.clearSession()

        val serverConfig = ServerConfig
        serverConfig.setServerHost(hostUrl)
        RouteNavigator.getInstance.navigateToSplash()
        activity.finish()
    }
}
