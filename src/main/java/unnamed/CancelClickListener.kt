/*
 * Dialog click listener that forwards negative-button clicks to the holder's listener.
 */
package unnamed

import android.content.DialogInterface
import unnamed.DialogHolder.ListenerHolder

class CancelClickListener(val builder: ListenerHolder):DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        // The holder's listener is read at click time, so a later assignment still takes effect; a
        // null listener means nothing happens.
        if( builder.negativeDialogListener!= null) builder.negativeDialogListener!!.onClick(di, i)
    }
}
