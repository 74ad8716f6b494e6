package unnamed

import android.view.View

class DialogButtonClickListener (private val dialogHolder: DialogHolder.ListenerHolder): View.OnClickListener {
   /**
    * Does nothing when no listener is set on the holder.
    */
   override fun onClick(v: View?) {
       if (DialogHolder.ListenerHolder.getClickListener(this.dialogHolder) != null) {
           val l = DialogHolder.ListenerHolder.getClickListener(this.dialogHolder)
           l!!.onClick(v)
       }
   }
}
