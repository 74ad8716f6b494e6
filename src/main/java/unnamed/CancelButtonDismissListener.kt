/*
 * Click listener that dismisses the dialog whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface

internal object CancelButtonDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
