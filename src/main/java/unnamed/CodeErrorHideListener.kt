/*
 * Click handler in the user-info code dialog that hides the code-error text, then restarts the
 * countdown, then asks the presenter for a new profile-update code.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity

internal class CodeErrorHideListener(private val activity: UserInfoActivity) : View.OnClickListener {

	override fun onClick(v: View) {
		val codeDialog = activity.codeDialog!!
		val codeErrorView = codeDialog.findViewById(R.id.tv_code_error)
		if (codeErrorView == null) {
			LogAutoHelper.onClick(v)
		}
		(codeErrorView as TextView).visibility = View.GONE
        activity.startCountdown()
		activity.presenter.getUpdateProfileCode()
	}
}
