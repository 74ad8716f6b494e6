package unnamed

import android.app.Dialog
import android.view.View

/**
 * Click action that closes the given dialog.
 */
class CloseDialogAction(private val dialog: Dialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
