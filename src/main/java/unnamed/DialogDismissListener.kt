/*
 * On click, asks the owner for storage permission for the given request, then cancels the owner's
 * choose dialog if one exists.
 */
package unnamed

import android.view.View

class `DialogDismissListener`(private val owner: JsBridgeHelper, private val item: JsRequest) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.requestStoragePermission(item)
        val dialog = owner.getChooseDialog()
        if (dialog != null) {
            dialog!!.cancel()
        }
    }
}
