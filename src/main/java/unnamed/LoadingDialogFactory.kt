/*
 * Builds a centered loading dialog from a fixed layout and style and returns it without showing
 * it. The back key can cancel it but touching outside cannot. The receiver is the dialog's context
 * and the argument activity supplies the inflater.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import com.torrofen.spcar.app.R

public fun Activity.getLoadingDialog(activity: Activity): Dialog {
    val loadingDialogLayoutId = R.layout.dialog_loading_custom_layout

    val dialog = Dialog(this, R.style.HttpLoadingDialogStyle)
    val view = LayoutInflater
        .from(activity)
        .inflate(loadingDialogLayoutId, null)

    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(true)
    dialog.window!!.closeAllPanels()
    dialog.setContentView(view)

    val window: Window? = dialog.window
    window!!.setGravity(Gravity.CENTER)

    return dialog
}
