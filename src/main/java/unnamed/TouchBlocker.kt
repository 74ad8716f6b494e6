/*
 * Consumes every touch event, so any view using it ignores touches.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

public object TouchBlocker : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
