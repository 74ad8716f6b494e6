package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.WithDrawalInfoBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.bill.presenter.WithdrawPresenter

/**
 * Result of the withdrawal-info request: the info is shown; a network failure shows the net error
 * overlay and a server error the system error overlay.
 */
class WithdrawCallback(private val presenter: WithdrawPresenter, context: Context) :
    ApiObserver<BaseResponse<WithDrawalInfoBean>>(context) {

    override fun onSuccess(t: BaseResponse<WithDrawalInfoBean>) {
        presenter.mView?.showWithdrawalInfo(t.data)
    }

    override fun onFailure(e: ApiException) {
        if (e.errorCode == ApiMessages.NETWORK_ERROR) {
            presenter.mView?.showWithdrawFailed()
        } else if (e.errorCode == ApiMessages.RETURN_ERROR) {
            presenter.mView?.showSysError()
        }
    }
}
