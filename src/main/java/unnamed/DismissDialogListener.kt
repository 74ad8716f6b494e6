/*
 * Shared dialog button handler that dismisses the dialog on any button and then reports the click
 * to LogAutoHelper.
 */
package unnamed

import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper

object DismissDialogListener :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        LogAutoHelper.onDialogOnClickListener()
    }


}
