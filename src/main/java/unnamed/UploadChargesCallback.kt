package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderFinishPresenter

/**
 * Upload of the toll and parking charges; once accepted the screen goes on to payment.
 */
class UploadChargesCallback(
    private val presenter: OrderFinishPresenter,
    context: Context,
    showLoading: Boolean,
    showError: Boolean
) : ApiObserver<BaseResponse<Any>>(context, showLoading, showError) {

    override fun onSuccess(response: BaseResponse<Any>) {
        presenter.mView?.startPayment()
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        presenter.mView?.onApiError(e)
    }

    override fun onFailure(e: ApiException) {
        presenter.mView?.onApiFailure(e)
    }
}
