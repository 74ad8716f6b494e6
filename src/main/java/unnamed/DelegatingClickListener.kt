/*
 * Forwards a dialog click to the neutral listener found in the holder at click time, ignoring the
 * click when none is set.
 */
package unnamed

import android.content.DialogInterface

class DelegatingClickListener(val holder: DialogHolder.ListenerHolder) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val listener = this.holder.neutralAssistDialogListener
        listener?.onClick(dialogInterface, i)
    }

}
