/*
 * On any dialog button, asks the wallet presenter to unbind the bank card, dismisses the dialog,
 * then notifies LogAutoHelper, in that order.
 */
package unnamed

import android.content.DialogInterface
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

class WalletDialogClickListener(private val activity: WalletActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.mPresenter.unbindBankcard()
        dialog.dismiss()
        LogAutoHelper.onDialogOnClickListener()
    }
}
