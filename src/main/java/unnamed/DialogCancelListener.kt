/*
 * Cancels the helper's current choose dialog on click, if one exists.
 */
package unnamed

import android.view.View

internal class DialogCancelListener(private val owner: JsBridgeHelper) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.getChooseDialog()?.cancel()
    }
}
