/*
 * Handles a choice in WalletActivity's bank card bottom dialog by comparing the chosen label with
 * localized strings. Exchange opens card binding in exchange mode and unbind shows the unbind
 * dialog.
 */
package unnamed

import android.view.View
import com.evtarix.base.driver.model.request.BindBankCardRequest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity
import kotlin.jvm.internal.Ref

internal class BankCardItemClickListener(val activity: WalletActivity, val dialogHolder: Ref.ObjectRef<BottomSelectDialog?>) :
    IosSelectDialogBase.OnItemSelectListener<SelectDialogAdapter.ContentSelectBean> {

    override fun onItemSelected(view: View?, bean: SelectDialogAdapter.ContentSelectBean, integer: Int) {
        val content = bean.contentShow
        if (content == activity.getString(R.string.exchange_bankcard)) {
            AppNavigator.openBindCard(activity, BindBankCardRequest.Exchange)
        } else if (content == activity.getString(R.string.unbind_bankcard)) {
            activity.showUnbindDialog()
        }

        // 取消弹窗
        val dialog = this.dialogHolder.element
        dialog?.dismiss()
    }

}
