/*
 * Dialog click listener that forwards positive-button clicks to the holder's listener.
 */
package unnamed

import android.content.DialogInterface
import unnamed.DialogHolder.ListenerHolder

class PositiveDialogClickForwarder(val builder: ListenerHolder):DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        // The listener is read at click time, and a null one makes the click do nothing.
        if( builder.positiveDialogListener!= null) builder.positiveDialogListener!!.onClick(di, i)
    }
}
