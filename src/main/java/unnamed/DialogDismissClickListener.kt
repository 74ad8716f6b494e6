/*
 * Shared dialog button listener that dismisses the dialog and then reports the click to
 * LogAutoHelper.
 */
package unnamed

import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper

object DialogDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        LogAutoHelper.onDialogOnClickListener()
    }
}
