/*
 * Click handler that dismisses the user-info activity's code dialog and then reports the click to
 * LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity

internal class UserInfoClickListener2(
	val activity: UserInfoActivity
) : View.OnClickListener {
	override fun onClick(view: View?) {
		activity.dismissCodeDialog()
		LogAutoHelper.onClick(view)
	}
}
