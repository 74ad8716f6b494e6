package unnamed

import android.app.Activity
import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

/**
 * "确定取消" in the cancel warning: closes the warning and loads the cancel reasons, which then open
 * the reason dialog.
 */
class ConfirmCancelClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        (activity as OrderProcessActivity).mPresenter.loadCurrentOrder()
        LogAutoHelper.onDialogOnClickListener()
    }
}
