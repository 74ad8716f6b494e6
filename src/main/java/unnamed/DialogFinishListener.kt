/*
 * Dialog button click listener that first dismisses the dialog and then finishes the given
 * activity.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface

internal class DialogFinishListener(private val activity: Activity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        activity.finish()
    }
}
