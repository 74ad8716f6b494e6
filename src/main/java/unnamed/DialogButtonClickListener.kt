/*
 * Forwards a click to the holder's close listener when one is set; otherwise the click is ignored.
 */
package unnamed

import android.view.View

class DialogButtonClickListener (private val dialogHolder: DialogHolder.ListenerHolder): View.OnClickListener {
   override fun onClick(v: View?) {
       if (this.dialogHolder.closeClickListener != null) {
           val l = this.dialogHolder.closeClickListener
           l!!.onClick(v)
       }
   }
}
