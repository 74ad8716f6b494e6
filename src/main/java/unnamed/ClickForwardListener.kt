package unnamed

import android.view.View

/**
 * Forwards a click on the positive button to the view listener stored in the holder, if one is set.
 */
class ClickForwardListener(private val holder: DialogHolder.ListenerHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.positiveClickListener?.onClick(v)
    }
}
