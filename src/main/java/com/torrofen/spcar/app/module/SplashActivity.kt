/*
 * Launch screen that waits for a location with a city code and for the readyPermissions flag. It
 * then starts the background service and the speech synthesizer, and either logs in with stored
 * tokens or opens the login page. onCreate registers this activity as a location listener,
 * onResume asks for permissions on each resume, and onLocationChanged feeds onLocationReady. The
 * jump flag lets tryAutoLogin act only once. onDestroy unregisters the listener and cancels any
 * login request.
 */
package com.torrofen.spcar.app.module

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.common.base.BaseCommonActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.security.Security
import com.torrofen.spcar.app.service.ProdAppService
import unnamed.ChannelInfo
import unnamed.DriverSession
import unnamed.IFlytekManager
import unnamed.LocationInfo
import unnamed.LocationManager
import unnamed.LocationPermission
import unnamed.LoginManager
import unnamed.MeterConfig
import unnamed.PermissionRequest
import unnamed.ProcessKiller
import unnamed.RouteNavigator
import unnamed.ServiceLocator
import unnamed.SplashPermissionCallback
import unnamed.SplashUserInfoCallback
import unnamed.StatusBarHelper
import unnamed.showDzShortToast

@Route(path = "/dzcxprod_app/splash")
open class SplashActivity : BaseCommonActivity(), LocationManager.LocationListener {

    private val loginCallback = SplashUserInfoCallback(this)

    private var loginPresenter: LoginManager? = null
    /**
     * Must be true before onLocationReady does anything; nothing in this class sets it.
     */
    var readyPermissions = false
    /**
     * Becomes true on the first tryAutoLogin call, so later location updates cannot start a second
     * login or navigation.
     */
    var jump = false

    // region ===================== 生命周期 =====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        // 设置状态栏样式
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setDarkMode(this)
        
        setContentView(R.layout.activity_splash)

        // On failure the activity finishes before registering for location, so none of the startup
        // below runs. LogAutoHelper is still told about the creation.
        if (!Security.verify()) {
            finish()
            LogAutoHelper.onActivityCreate(this)
            return
        }

        // 获取系统配置
        DriverSession.getInstance.getSysDataOrFetch(null)

        LocationManager.getInstance.addListener(this)
        LocationManager.getInstance.ensureStarted()

        // DEBUG_APP_KILLED 开启时清理进程
        if (MeterConfig.DEBUG_APP_KILLED) {
            ProcessKiller.instance.killProcess()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocationManager.getInstance.removeListener(this)
        // Null when no auto-login was started.
        loginPresenter?.cancelRequest()
        LogAutoHelper.onActivityDestroy(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is swallowed, so the user cannot leave the splash screen with it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the location settings page repeats the check.
        requestPermissions()
        LogAutoHelper.onActivityResume(this)
    }

    // endregion

    // region ===================== 权限 =====================

    fun requestPermissions() {
        // With location services off, the permission request is skipped until the next resume.
        if (!LocationPermission.isLocationEnabled(this)) {
            this.showDzShortToast(getString(R.string.location_setting))
            LocationPermission.openLocationSettings(this)
            return
        }
        PermissionRequest(this)
            .permissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .request(SplashPermissionCallback(this))
    }

    // endregion

    // region ===================== 跳转 =====================

    override fun onLocationChanged(locationInfo: LocationInfo) {
        if (locationInfo.cityCode.isNotEmpty()) {
            // toInt throws NumberFormatException for a non-numeric city code. For example,
            // "310100" becomes 310100.
            DriverSession.getInstance.nativeCityId = locationInfo.cityCode.toInt()
            onLocationReady()
        }
    }

    override fun onLocationStale() {

    }

    fun onLocationReady() {
        // Example: while nativeCityId is still 0 or readyPermissions is false, a location update
        // does nothing. The service and synthesizer steps repeat on each qualifying update; only
        // the login is guarded by jump.
        if (DriverSession.getInstance.nativeCityId > 0 && readyPermissions) {
            if (!ChannelInfo.isServiceRunning(ProdAppService::class.java.simpleName)) {
                startService(Intent(applicationContext, ProdAppService::class.java))
            }
            // 初始化语音合成
            IFlytekManager.instance.createSynthesizer()
            tryAutoLogin()
        }
    }

    fun tryAutoLogin() {
        if (jump) {
            return
        }
        jump = true

        val token = ServiceLocator.httpToken
        val loginToken = ServiceLocator.httpLoginToken
        // Both tokens must be non-empty. If either is empty, the user is sent to login and the
        // splash closes.
        if (token.isNotEmpty() && loginToken.isNotEmpty()) {
            // 登录token && token 都不为空
            loginPresenter = LoginManager()
            // needSaveInfo is false, and the result is delivered to loginCallback.
            loginPresenter?.login(loginToken, loginCallback, needSaveInfo = false)
        } else {
            // (还没输入手机号登录)
            RouteNavigator.getInstance.navigateToLogin()
            finish()
        }
    }

    // endregion
}
