package unnamed

import com.evtarix.base.common.BaseApplication

/**
 * Start-up work that can wait for the background thread (run by AppInitRunnable after Bugly is
 * initialised).
 */
class AppInitializer private constructor() {

    companion object {
        private val holder: AppInitializer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppInitializer() }

        @JvmStatic
        fun getInstance(): AppInitializer = holder
    }

    fun init() {
        // Debug builds mark this device as a development device, so Bugly hands it test patches.
        BetaHotfixInitializer().setDevelopmentDevice(BaseApplication.context, AppBuildConfig.enableShowLog)
    }
}
