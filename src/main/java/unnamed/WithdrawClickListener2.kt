/*
 * Click listener that dismisses the WithdrawActivity's dialog, finishes the activity and then
 * reports the clicked view to LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity

class WithdrawClickListener2(private val activity: WithdrawActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.dismissDialogOf()
        activity.finish()

        LogAutoHelper.onClick(v)
    }
}
