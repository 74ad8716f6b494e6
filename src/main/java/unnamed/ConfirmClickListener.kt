/*
 * Dismisses the dialog first, then runs the callback, whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface

class ConfirmClickListener(val callback: () -> Unit?) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        callback.invoke()
    }

}
