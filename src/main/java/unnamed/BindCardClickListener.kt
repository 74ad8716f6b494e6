/*
 * Click handler for the bind-card screen that dismisses its success dialog, finishes the activity,
 * then reports the click to LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.bill.ui.BindCardActivity

class BindCardClickListener(private val activity: BindCardActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.dismissSuccessDialog()
        activity.finish()
        LogAutoHelper.onClick(v)
    }
}
