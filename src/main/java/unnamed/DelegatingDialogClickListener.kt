package unnamed

import android.content.DialogInterface

class DelegatingDialogClickListener(
    private val listenerHolder: DialogHolder.ListenerHolder
) : DialogInterface.OnClickListener {
    /**
     * Forwards the click only when the holder currently has a listener; otherwise the click is
     * ignored.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (DialogHolder.ListenerHolder.clickListenerOf(listenerHolder) != null) {
            DialogHolder.ListenerHolder.clickListenerOf(listenerHolder)!!.onClick(dialog, which)
        }
    }

}
