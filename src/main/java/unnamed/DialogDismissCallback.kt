/*
 * Dismisses the clicked dialog and then invokes the callback; the button index is ignored.
 */
package unnamed

import android.content.DialogInterface

class DialogDismissCallback(private val callback: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback()
    }
}
