/*
 * Click listener that dismisses the dialog first and then runs the given callback, whichever
 * button was pressed.
 */
package unnamed

import android.content.DialogInterface

class DialogCallbackClickListener(private val callback: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback()
    }
}
