/*
 * Defines the login contract: a presenter bound to UserInfoView and DriverAccountApi that must
 * request verification codes and log in with a phone number and code.
 */
package com.torrofen.spcar.app.module.login.constract

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.DriverAccountApi
import unnamed.UserInfoView

interface LoginConstract {

    abstract class Presenter(
        view: UserInfoView,
        m: DriverAccountApi
    ) : BasePresenter<UserInfoView, DriverAccountApi>(view, m) {

        abstract fun sendCode(phone: String, resend: Boolean)

        abstract fun loginByCode(phone: String, code: String)
    }
}
