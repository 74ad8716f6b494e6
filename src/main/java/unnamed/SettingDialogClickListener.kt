/*
 * Dialog button handler that reloads the settings activity's user profile, dismisses the dialog
 * and then notifies LogAutoHelper. The button index is ignored.
 */
package unnamed

import android.content.DialogInterface

import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.setting.SettingActivity

class SettingDialogClickListener(private val activity: SettingActivity) : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    activity.loadUserProfile()
    di.dismiss()
    LogAutoHelper.onDialogOnClickListener()
  }
}
