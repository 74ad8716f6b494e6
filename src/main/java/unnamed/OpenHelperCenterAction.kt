/*
 * A function object that, when invoked, opens customer service from the given help-center
 * activity.
 */
package unnamed

import com.torrofen.spcar.app.module.center.basic.view.UserHelperCenterActivity

class OpenHelperCenterAction(private val activity: UserHelperCenterActivity) : () -> Unit {
    override fun invoke() {
        openHelperCenter()
    }

    fun openHelperCenter() {
        activity.openCustomerService()
    }
}
