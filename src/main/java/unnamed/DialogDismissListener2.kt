package unnamed

import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper

internal object DialogDismissListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismisses before logging the dialog click.
        dialog.dismiss()
        LogAutoHelper.onDialogOnClickListener()
    }
}
