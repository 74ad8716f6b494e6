package unnamed

import com.torrofen.spcar.app.module.login.LoginActivity
import com.torrofen.spcar.app.view.InputPhoneCardView

/**
 * Hooks the phone-entry card to the login presenter: keeps the number and moves to the code step.
 */
class PhoneInputListener(private val loginActivity: LoginActivity) : InputPhoneCardView.OnPhoneViewClickListener {

    override fun onPhoneSubmit(phoneNum: String) {
        // The card hands over the number as shown ("138 1234 5678"); the request takes the digits.
        loginActivity.mPhoneNum = PhoneFormatter.stripSpaces(phoneNum)
        loginActivity.CURRENT_STATE = 1
        loginActivity.mPresenter.sendCode(loginActivity.mPhoneNum, false)
    }
}
