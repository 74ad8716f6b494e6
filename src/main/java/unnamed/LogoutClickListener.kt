/*
 * Dialog button listener that dismisses the dialog, shows the activity's code dialog, asks its
 * presenter for an update-profile code, then reports the click to LogAutoHelper; which button was
 * pressed is ignored.
 */
package unnamed

import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity

internal class LogoutClickListener internal constructor(private val activity: UserInfoActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        UserInfoActivity.showCodeDialogOf(activity)
        UserInfoActivity.getPresenter(activity).getUpdateProfileCode()
        LogAutoHelper.onDialogOnClickListener()
    }
}
