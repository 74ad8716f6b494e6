package com.evtarix.base.common

import android.app.Application
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.mmkv.MMKV
import com.tencent.tinker.entry.DefaultApplicationLike
import unnamed.AppBuildConfig
import unnamed.AppContext
import unnamed.AppFrontBackMonitor
import unnamed.AppInitRunnable
import unnamed.BetaHotfixInitializer
import unnamed.CrashHandler
import unnamed.PatchResultListener

/**
 * Tinker application-like: the real application logic, created by the Tinker proxy application.
 * Sets up what every part of the app needs (context, storage, routing, map privacy, crash log,
 * hot fix), then runs the rest off the main thread (AppInitRunnable).
 */
abstract class BaseApplication(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent
) : DefaultApplicationLike(
    application, tinkerFlags, tinkerLoadVerifyFlag,
    applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent
) {

    companion object {
        /** Bugly app id; this source does not hold the real one. */
        const val BUGLY_APP_ID = "BUGLY_APP_ID_PLACEHOLDER"

        lateinit var context: Context
            private set
    }

    override fun onBaseContextAttached(base: Context) {
        super.onBaseContextAttached(base)
        // Hot fix settings first, then Tinker with the patch result listener.
        BetaHotfixInitializer()
        Beta.installTinker(this, null, null, null, PatchResultListener(this), null)
    }

    override fun onCreate() {
        super.onCreate()
        val app = getApplication()
        context = app
        AppContext.applicationContext = app
        MMKV.initialize(app)
        CrashHandler.getInstance.install()
        ARouter.init(app)
        // AMap refuses to locate, show maps or search until the privacy notice is shown and agreed.
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
        MapsInitializer.updatePrivacyShow(app, true, true)
        MapsInitializer.updatePrivacyAgree(app, true)
        ServiceSettings.updatePrivacyShow(app, true, true)
        ServiceSettings.updatePrivacyAgree(app, true)
        AppFrontBackMonitor.instance.addFrontBackListener(app, null)
        Thread(AppInitRunnable(this), "AppInit").start()
    }

    /**
     * Tencent crash report and upgrade (Bugly); the hot fix settings are already in place.
     */
    fun initTC() {
        Bugly.init(getApplication(), BUGLY_APP_ID, AppBuildConfig.enableShowLog)
    }

    /**
     * Runs on the AppInit thread after initTC and AppInitializer.
     */
    open fun doInBackground() {
    }
}
