/*
 * A shared dialog button handler that dismisses the dialog, then reports the click to
 * LogAutoHelper.
 */
package unnamed

import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper

internal object CancelWarningCloseListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        LogAutoHelper.onDialogOnClickListener()
    }
}
