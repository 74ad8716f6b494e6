/*
 * Wraps the activity as a one-argument function, so a ShadowButton click starts its auto-login
 * attempt; the clicked button is ignored.
 */
package unnamed

import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.module.login.AutoLoginActivity

class AutoLoginButtonHandler(private val activity: AutoLoginActivity) : Function1<ShadowButton, Unit> {
    fun onButtonClick(button: ShadowButton) {
        activity.tryAutoLogin()
    }

    override fun invoke(button: ShadowButton) {
        onButtonClick(button)
    }
}
