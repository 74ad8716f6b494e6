package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.OrderInfoBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderFinishPresenter

/**
 * Order detail for the finish screen; results go to the presenter's view while it is attached.
 */
class OrderFinishCallback(
    private val presenter: OrderFinishPresenter,
    context: Context,
    showLoading: Boolean,
    showError: Boolean
) : ApiObserver<BaseResponse<OrderInfoBean>>(context, showLoading, showError) {

    override fun onSuccess(response: BaseResponse<OrderInfoBean>) {
        presenter.mView?.onOrderInfoLoaded(response.data)
    }

    override fun onError(e: ApiException) {
        super.onError(e)
        presenter.mView?.onApiError(e)
    }

    override fun onFailure(e: ApiException) {
        presenter.mView?.onApiFailure(e)
    }
}
