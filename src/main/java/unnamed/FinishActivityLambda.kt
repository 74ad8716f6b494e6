package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity

internal class FinishActivityLambda(val activity: BaseTitleBarMVPActivity<*>) : () -> Unit {
	/**
	 * Runs the page's right-title action (onPageShown) when invoked.
	 */
	override fun invoke() {
		activity.onPageShown()
	}
}
