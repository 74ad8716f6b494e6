/*
 * Adapts a TextView click into a plain function; invoking it ignores the clicked view and calls
 * the activity's callService.
 */
package unnamed

import android.widget.TextView

import com.torrofen.spcar.app.module.setting.SettingContactUsActivity

class ContactUsClickHandler(private val activity: SettingContactUsActivity) : (TextView) -> Unit {

    fun onTextClick(phone: TextView) {
        activity.callService()
    }

    override fun invoke(p1: TextView) {
        onTextClick(p1)
    }
}
