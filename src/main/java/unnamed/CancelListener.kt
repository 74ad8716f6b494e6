/*
 * When the loading dialog is cancelled, releases the Releasable held by the given
 * LoadingDialogHandler; if it holds none, nothing happens.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface

internal class CancelListener(val handler: LoadingDialogHandler, val activity: Activity) : DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface) {
        val listener = LoadingDialogHandler.getListener(handler)
        if (listener != null) {
            listener.release()
        }
    }

}
