/*
 * Click listener that dismisses the builder's select dialog, whichever view was clicked.
 */
package unnamed

import android.view.View

class SelectDialogCancelListener(val dialog: BottomSelectDialog.Builder) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.selectDialog.dismiss()
    }
}
