/*
 * Drives a one-tap re-login screen for a driver whose session is already stored. onCreate shows
 * the saved profile photo and hands this activity to two click handlers. tryAutoLogin reads the
 * stored login token. With no token it clears the session and opens the login route. Otherwise it
 * sends the token to the API's autoLogin call, and AutoLoginCallback receives the result.
 * isLoginInvalid tells token failures apart from other ApiException statuses.
 */
package com.torrofen.spcar.app.module.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.driver.base.BaseDriverActivity
import com.evtarix.base.driver.widget.ShadowButton
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.LoadingHeadView
import unnamed.ApiException
import unnamed.ApiService
import unnamed.AutoLoginButtonHandler
import unnamed.AutoLoginCallback
import unnamed.AutoLoginLayoutHandler
import unnamed.DialogHolder
import unnamed.DialogDismissClickListener
import unnamed.DriverSession
import unnamed.ErrorCode
import unnamed.RouteNavigator
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.StatusBarHelper
import unnamed.setOnSimpleClickListener

@Route(path = "/dzcxprod_app/autologin")
class AutoLoginActivity : BaseDriverActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setDarkMode(this)
        setContentView(R.layout.activity_auto_login)

        // The photo is loaded only when a driver profile exists. A null headImageUrl becomes an
        // empty string and is passed along with the default head image resource.
        DriverSession.getInstance.driverProfile?.let {
            findViewById<LoadingHeadView>(R.id.ivLoginUserPhoto)
                    .loadUserPhoto(this, it.headImageUrl.orEmpty(), R.mipmap.icon_default_head)
        }

        // Both handlers receive this activity, so they can call its public methods such as
        // tryAutoLogin.
        findViewById<ShadowButton>(R.id.mBtAutoLogin).setOnSimpleClickListener(
                block = AutoLoginButtonHandler(this)
        )
        findViewById<LinearLayout>(R.id.llCall).setOnSimpleClickListener(
                block = AutoLoginLayoutHandler(this)
        )

        LogAutoHelper.onActivityCreate(this)
    }

    /**
     * Switches the photo to its loading state and removes the button, so the button cannot be
     * tapped again while the request is pending.
     */
    fun tryAutoLogin() {
        findViewById<LoadingHeadView>(R.id.ivLoginUserPhoto).showLoading()
        val loginBtn = findViewById<ShadowButton>(R.id.mBtAutoLogin)
        loginBtn.visibility = View.GONE
        val subscriber = AutoLoginCallback(this, this)
        val token = ServiceLocator.httpLoginToken
        // With an empty login token no request is sent. The session is cleared, the login route
        // opens and this screen finishes.
        if (token.isEmpty()) {
            clearLoginState()
            finish()
            return
        }
        val driverApi = ServiceLocator.getService(ApiService::class.java)
        // The response passes through two RxTransformers steps and createViewModel() before it
        // reaches AutoLoginCallback, which was built with this activity for both of its arguments.
        driverApi.autoLogin(token)
                .compose(RxTransformers.identityTransformer())
                .compose(RxTransformers.emptyTransformer())
                .`as`(createViewModel())
                .subscribe(subscriber)
    }

    fun showLoginFailedDialog(activity: Activity, message: String) {
        val dialog = DialogHolder.ListenerHolder(activity, true)
        dialog.setIconResId(R.mipmap.icon_waiting)
        dialog.setTitle(getString(R.string.login_failer))
        dialog.setSubTitle(message)
        dialog.setPositiveButton(getString(R.string.i_know), DialogDismissClickListener)
        dialog.create().show()
    }

    /**
     * The session is cleared before navigating to the login route.
     */
    fun clearLoginState() {
        DriverSession.getInstance.clearSession()
        RouteNavigator.getInstance.navigateToLogin()
    }

    /**
     * Returns true only for the three token codes: no token, token not found and token expired.
     * Any other server status gives false.
     */
    fun isLoginInvalid(ex: ApiException): Boolean {
        return when (ex.serverStatus) {
            ErrorCode.NO_LOGIN_TOKEN.code -> true
            ErrorCode.LOGIN_TOKEN_NOT_EXIST.code -> true
            ErrorCode.LOGIN_TOKEN_EXPIRED.code -> true
            else -> false
        }
    }
}
