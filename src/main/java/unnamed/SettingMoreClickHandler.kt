/*
 * TextView click handler that asks the settings activity to show its log-off dialog.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.setting.SettingMoreActivity

class SettingMoreClickHandler(private val activity: SettingMoreActivity) : (TextView) -> Unit {

    override fun invoke(v: TextView) {
        activity.showLogoffDialog()
    }

}
