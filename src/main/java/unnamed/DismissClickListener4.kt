package unnamed

import android.view.View

/**
 * Holds the builder so a click can close the dialog it built.
 */
class DismissClickListener4(val dialog: BottomSelectDialog.Builder) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.selectDialog.dismiss()
    }
}
