package unnamed

import android.content.DialogInterface

class DelegatingClickListener(val holder: CommonDialog.ListenerHolder) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // The listener is read at click time, so one set after the dialog is built is still used;
        // null makes the click do nothing.
        val listener = this.holder.getListener()
        listener?.onClick(dialogInterface, i)
    }

}
