package unnamed

import android.content.DialogInterface
import unnamed.CommonDialog.ListenerHolder

/**
 * Forwards the negative button click to the listener stored in the holder, if one is set.
 */
class CancelClickListener(val builder: ListenerHolder):DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        if( getNegativeListener(builder)!= null) getNegativeListener(
            builder
        )!!.onClick(di, i)
    }
}
