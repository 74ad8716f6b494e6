package unnamed

import android.app.Activity
import android.content.DialogInterface
import com.evtarix.base.driver.base.grab.GrabOrderPresenter

/**
 * "Open auto grab" in the order-robbed dialog: closes the dialog and switches the assign mode on.
 */
class AutoGrabClickListener(private val presenter: GrabOrderPresenter, private val activity: Activity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter.switchAssignMode("Open")
    }
}
