/*
 * Runs startup steps in fixed order: initTC, AppInitializer's init, then doInBackground.
 */
package unnamed

import com.evtarix.base.common.BaseApplication

class AppInitRunnable(val application:BaseApplication) :Runnable{
    override fun run() {
        application.initTC()
        AppInitializer.getInstance().init()
        application.doInBackground()
    }
}
