/*
 * Requests an SMS code and logs in with it, subscribing a callback to each model call through
 * bindLifecycle so that it follows the view's lifecycle.
 */
package com.torrofen.spcar.app.module.login.presenter

import com.torrofen.spcar.app.module.login.LoginActivity
import com.torrofen.spcar.app.module.login.constract.LoginConstract
import unnamed.DriverAccountApi
import unnamed.LoginCallback
import unnamed.LoginSmsCallback
import unnamed.UserInfoView

class LoginPresenter(view: UserInfoView, m: DriverAccountApi) :
    LoginConstract.Presenter(view, m) {

    override fun sendCode(phone: String, showLoading: Boolean) {

        // The view must be a LoginActivity or the cast throws ClassCastException, and a null
        // mModel makes the !! throw NullPointerException before any request is made.
        val loginSmsCallback = LoginSmsCallback(this, showLoading, mView as LoginActivity, showLoading, true)

        mModel?.getSmsCode(phone)!!
            .`as`(bindLifecycle())
            .subscribe(loginSmsCallback)

    }

    /**
     * Takes the phone before the code, as the contract declares; the model's loginByCode expects
     * the code first.
     */
    override fun loginByCode(phone: String, code: String) {
        val loginCallback = LoginCallback(this, mView as LoginActivity, true, true)

        mModel?.loginByCode(code, phone)!!
            .`as`(bindLifecycle())
            .subscribe(loginCallback)
    }

}
