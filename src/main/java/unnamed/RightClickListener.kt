package unnamed

import android.view.View

/**
 * Runs the title bar's right-side action on a click; the view is ignored.
 */
class RightClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke()
    }
}
