package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity

internal class FinishActivityLambda(val activity: BaseTitleBarMVPActivity) : () -> Unit {
	/**
	 * Closes the page when invoked.
	 */
	override fun invoke() {
		activity.finishPage()
	}
}
