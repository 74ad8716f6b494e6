/*
 * Sends the result of a cancel-reasons request to the presenter's view through one method: on
 * success the response data list, on failure null. Because mView is nullable, nothing happens when
 * no view is attached.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.CancelReasonBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

class CancelReasonCallback(
    private val presenter: OrderProcessPresenter,
    context: Context,
    showLoading: Boolean,
    cancelable: Boolean
) :
    ApiObserver<BaseResponse<ArrayList<CancelReasonBean>>>(context, showLoading, cancelable) {

    override fun onSuccess(response: BaseResponse<ArrayList<CancelReasonBean>>) {
        presenter.mView?.showCancelReasons(response.data)
    }

    override fun onFailure(apiException: ApiException) {
        presenter.mView?.showCancelReasons(null)
    }
}
