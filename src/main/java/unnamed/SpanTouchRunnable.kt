/*
 * Delayed action for a long press on a touchable span. If the handler still records a touch on a
 * pressed span, it gives long-press haptic feedback and fires the span's widget click. It then
 * resets the touch state and removes the text selection.
 */
package unnamed

import android.text.Selection
import android.text.Spannable
import android.view.HapticFeedbackConstants
import android.widget.TextView

internal class SpanTouchRunnable(
    private val spanHandler: TouchableMovementMethod,
    private val textView: TextView,
    private val spannable: Spannable
) : Runnable {
    override fun run() {
        if (spanHandler.touched && spanHandler.pressedSpan != null) {
            if (textView.isHapticFeedbackEnabled) {
                textView.isHapticFeedbackEnabled = true
            }
            textView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            spanHandler.pressedSpan!!.onWidgetClicked(textView)
            spanHandler.pressedSpan!!.touched = false
            // Clearing pressedSpan means a later run finds no span and does nothing.
            spanHandler.pressedSpan = null
            Selection.removeSelection(spannable)
        }
    }
}
