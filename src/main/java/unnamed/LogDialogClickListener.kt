/*
 * Shared click listener that dismisses the dialog and then notifies LogAutoHelper of the dialog
 * click.
 */
package unnamed

import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper

object LogDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        LogAutoHelper.onDialogOnClickListener()
    }
}
