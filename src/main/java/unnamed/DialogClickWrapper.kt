package unnamed

import android.content.DialogInterface
import android.view.View

/**
 * Forwards a view click to a [android.content.DialogInterface.OnClickListener],
 * passing the owning [BaseCustomDialog].
 *
 * @property dialog dialog that owns the click listener
 */

class DialogClickWrapper(
    private val dialog: BaseCustomDialog<*>,
    private val listener: DialogInterface.OnClickListener
) : View.OnClickListener {

    /**
     * Always passes 0 as the button index, so the listener cannot tell which button was clicked.
     */
    override fun onClick(v: View?) {
        listener.onClick(dialog, 0)
    }
}
