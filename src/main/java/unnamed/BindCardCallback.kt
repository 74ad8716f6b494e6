/*
 * Handles the bank-card query response. On success it asks the presenter to submit the binding
 * with the same card number and mobile. Error codes 40010 and 40017 go to the view instead of the
 * default handling.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.QueryBankcardBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.bill.presenter.BindCardPresenter

class BindCardCallback(private val presenter: BindCardPresenter, private val bankCardNo: String, private val mobile: String, context: Context, showLoading: Boolean)
    : ApiObserver<BaseResponse<QueryBankcardBean>>(context, showLoading) {
    override fun onSuccess(t: BaseResponse<QueryBankcardBean>) {
        presenter.submitBindCard(bankCardNo, mobile)
    }

    override fun handleError(e: ApiException) {
        when (e.serverStatus) {
            // For these two codes the server message goes straight to the view, and a null or
            // empty message shows nothing. Every other code falls back to ApiObserver's handling.
            BindCardPresenter.ERRORCODE_40010, BindCardPresenter.ERRORCODE_40017 -> {
                if (!e.message.isNullOrEmpty()) {
                    presenter.mView?.showError(e.message!!)
                }
            }
            else -> super.handleError(e)
        }
    }
}
