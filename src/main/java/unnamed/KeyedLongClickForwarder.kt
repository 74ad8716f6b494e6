package unnamed

import android.view.View

/**
 * Forwards a click on the neutral primary button to the view listener stored in the holder, if one is set.
 */
class KeyedLongClickForwarder(private val holder: DialogHolder.ListenerHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.neutralPrimaryClickListener?.onClick(v)
    }
}
