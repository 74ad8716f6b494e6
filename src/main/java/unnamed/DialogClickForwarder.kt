/*
 * Forwards dialog button clicks to the holder's neutralPrimaryDialogListener when one is set;
 * otherwise the click is dropped.
 */
package unnamed

import android.content.DialogInterface

/**
 * Dialog点击事件转发
 */
class DialogClickForwarder(private val holder: DialogHolder.ListenerHolder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (holder.neutralPrimaryDialogListener != null) {
            holder.neutralPrimaryDialogListener!!.onClick(dialog, which)
        }
    }
}
