/*
 * Invoking it makes the home activity's grab-setting tip visible; no dialog is created here.
 */
package unnamed

import com.torrofen.spcar.app.module.home.HomeActivity

class ShowLoadingAction(private val activity: HomeActivity) : Function0<Unit> {

    override fun invoke() {
        showLoadingDialog()
    }

    fun showLoadingDialog() {
        activity.setGrabSettingTipVisible(true)
    }
}
