/*
 * Copies each code change into the user-info activity's inputCode and enables the dialog's confirm
 * button only while the entered code is exactly four characters long.
 */
package unnamed

import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity
import com.torrofen.spcar.app.view.CodeView

private class VerifyCodeListener(private val holder: BottomDialog, private val activity: UserInfoActivity) :
	CodeView.OnCodeChangeListener {

	override fun onCodeChanged(code: String) {
		activity.inputCode = code
		(holder.findViewById(R.id.sbtn_confirm) as ShadowButton).isEnabled = code.length == 4
	}
}
