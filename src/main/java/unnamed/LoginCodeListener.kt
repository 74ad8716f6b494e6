package unnamed

import com.torrofen.spcar.app.module.login.LoginActivity
import com.torrofen.spcar.app.view.InputCodeCardView

/**
 * Hooks the code-entry card to the login presenter using the stored phone number.
 */
class LoginCodeListener(private val loginActivity: LoginActivity) : InputCodeCardView.OnCodeViewClickListener {

    override fun onCommit(code: String) {
        loginActivity.mPresenter.loginByCode(loginActivity.mPhoneNum, code)
    }

    override fun onResend() {
        loginActivity.mPresenter.sendCode(loginActivity.mPhoneNum, true)
        // Clears the digits entered so far, ready for the newly sent code.
        loginActivity.findViewById<InputCodeCardView>(R.id.input_code_card_view).clearCode()
    }
}
