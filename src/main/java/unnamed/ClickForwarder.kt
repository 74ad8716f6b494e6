package unnamed

import android.view.View

/**
 * Forwards a click on the negative button to the view listener stored in the holder, if one is set.
 */
class ClickForwarder(private val holder: DialogHolder.ListenerHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.negativeClickListener?.onClick(v)
    }
}
