/*
 * Link movement method that tracks which TouchableSpan is being pressed. A touch down on a span
 * marks it pressed, selects its text and schedules SpanTouchRunnable to run after 500 ms. Moving
 * off the span cancels the press, and lifting the finger calls the span's onClick. Any other
 * action clears the press and the selection. The method's touched flag and pressedSpan are shared
 * with the delayed runnable, alongside each span's own touched flag.
 */
package unnamed

import android.os.Handler
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

internal class TouchableMovementMethod : LinkMovementMethod() {
    var touched: Boolean = false

    var pressedSpan: TouchableSpan? = null

    override fun onTouchEvent(
        textView: TextView,
        spannable: Spannable,
        event: MotionEvent
    ): Boolean {

        // A down outside every span sets pressedSpan to null, so the later move and up branches do
        // nothing.
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(textView, spannable, event)?.apply {
                touched = true
                this@TouchableMovementMethod.touched = true
                Handler().postDelayed(SpanTouchRunnable(this@TouchableMovementMethod, textView, spannable), 500)
                Selection.setSelection(
                    spannable, spannable.getSpanStart(this),
                    spannable.getSpanEnd(this)
                )
            }
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val touchedSpan = findSpanAt(textView, spannable, event)
            pressedSpan?.let {
                // Dragging onto a different span, or off all spans, cancels the press; staying on
                // the same span keeps it pressed.
                if (touchedSpan != it) {
                    it.touched = false
                    pressedSpan = null
                    this.touched = false
                    Selection.removeSelection(spannable)
                }
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            pressedSpan?.apply {
                onClick(textView)
                touched = false
                pressedSpan = null
                Selection.removeSelection(spannable)
            }
        } else {
            // For cancel and other actions, a pressed span is released and the event is passed to
            // LinkMovementMethod before the state is cleared.
            pressedSpan?.apply {
                touched = false
                this@TouchableMovementMethod.touched = false
                super.onTouchEvent(textView, spannable, event)
            }
            pressedSpan = null
            Selection.removeSelection(spannable)
        }
        // Every event is reported as handled, whichever branch ran.
        return true
    }


    /**
     * Converts the touch point to a text offset by subtracting padding and adding scroll, then
     * returns the first TouchableSpan at that offset. For example, x 50 with left padding 10 and
     * scrollX 5 gives 45. Offsets at the line end, or one before it, return null.
     */
    fun findSpanAt(widget: TextView, buffer: Spannable, event: MotionEvent): TouchableSpan? {
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= widget.totalPaddingLeft
        y -= widget.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())


        val lineEnd = layout.getLineEnd(line)
        if (off == lineEnd || off == lineEnd - 1) return null

        val spans = buffer.getSpans(off, off, TouchableSpan::class.java)
        return if (spans.isEmpty()) null else spans[0]
    }

    companion object {
        /**
         * Shared instance, built once under a lock.
         */
        val getInstance: TouchableMovementMethod by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TouchableMovementMethod()
        }
    }
}
