/*
 * A Runnable that sets the web title bar's text and shows or hides the bar according to show. It
 * does nothing when titleBar is null.
 */
package unnamed

import android.view.View

import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity

internal class WebTitleUpdater(private val activity: ProdAppWebActivity, private val title: String, private val show: Boolean) : Runnable {
    override fun run() {
        activity.titleBar?.apply {
            setCenterTitle(title)
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
