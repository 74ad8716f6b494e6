/*
 * Adapts the helper activity to a no-argument callback, and invoking it opens customer service on
 * that activity.
 */
package unnamed

import com.torrofen.spcar.app.module.center.basic.view.AcceptOrdersHelperActivity

class AcceptOrdersCloseAction(private val activity: AcceptOrdersHelperActivity) : () -> Unit {

    override fun invoke() {
        closeHelper()
    }

    fun closeHelper() {
        activity.openCustomerService()
    }

}
