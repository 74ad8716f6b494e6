/*
 * Dialog button handler that asks the settings activity to log off, dismisses the dialog, and then
 * notifies LogAutoHelper of the click.
 */
package unnamed

import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.setting.SettingMoreActivity

class LogoutDialogClickListener(private val activity: SettingMoreActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        activity.requestLogoff()

        dialogInterface.dismiss()
        LogAutoHelper.onDialogOnClickListener()
    }
}
