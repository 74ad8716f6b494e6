/*
 * Defers AutoSizeTextView.applyUniformAutoSizeOf for one view by wrapping it in a Runnable.
 */
package unnamed

import com.torrofen.spcar.app.view.AutoSizeTextView

class `AutoSizeTextViewRunnable`(private val view: AutoSizeTextView) : Runnable {
    override fun run() {
        AutoSizeTextView.applyUniformAutoSizeOf(view)
    }
}
