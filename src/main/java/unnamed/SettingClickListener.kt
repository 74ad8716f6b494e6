/*
 * Click handler that shows the settings activity's exit dialog, ignoring the TextView argument.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.setting.SettingActivity

class `SettingClickListener`(val activity: SettingActivity) : (TextView?) -> Unit {

    override fun invoke(p1: TextView?) {
        activity.showExitDialog()
    }
}
