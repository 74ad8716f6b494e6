/*
 * Single shared dialog button handler whose only effect is dismissing the dialog.
 */
package unnamed

import android.content.DialogInterface

private object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
