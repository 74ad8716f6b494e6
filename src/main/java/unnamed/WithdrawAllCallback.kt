/*
 * Observer for a withdraw request. On success it sets the view's submit enablement, and on failure
 * its loading visibility, both to the success flag fixed at construction.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.bill.presenter.WithdrawPresenter

class WithdrawAllCallback(private val presenter: WithdrawPresenter,
                          private val success: Boolean,
                          context: Context) : ApiObserver<BaseResponse<Any>>(context) {

    override fun onSuccess(t: BaseResponse<Any>) {
        presenter.mView?.setSubmitEnabled(success)
    }

    override fun onFailure(e: ApiException) {
        presenter.mView?.setLoadingVisible(success)
    }
}
