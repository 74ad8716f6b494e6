/*
 * Forwards a dialog button click to the holder's closeDialogListener, read at click time; when
 * none is set, the click does nothing.
 */
package unnamed

import android.content.DialogInterface

class DelegatingDialogClickListener(
    private val listenerHolder: DialogHolder.ListenerHolder
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (listenerHolder.closeDialogListener != null) {
            listenerHolder.closeDialogListener!!.onClick(dialog, which)
        }
    }

}
