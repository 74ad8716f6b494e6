package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.bill.ui.BindCardActivity

/**
 * "Go withdraw" in the bind-success dialog: closes the dialog and this screen and opens withdrawal.
 */
class GoWithdrawClickListener(private val activity: BindCardActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.dismissSuccessDialog()
        AppNavigator.openWithdraw(activity)
        activity.finish()
        LogAutoHelper.onClick(v)
    }
}
