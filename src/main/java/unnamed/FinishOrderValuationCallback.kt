/*
 * Observer for the finish-order valuation request: success shows the valuation result on the
 * presenter's view, and an error still reports the order as finished.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.ValuationParams
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

class FinishOrderValuationCallback(private val presenter: OrderProcessPresenter, context: Context, showLoading: Boolean, cancelable: Boolean) :
    ApiObserver<BaseResponse<ValuationParams>>(context, showLoading, cancelable) {
    override fun onSuccess(response: BaseResponse<ValuationParams>) {
        presenter.mView?.showValuationResult(response.data)
    }

    /**
     * The error itself is not shown; the view is moved to its finished state instead.
     */
    override fun onError(apiException: ApiException) {
        presenter.mView?.onOrderFinished()
    }
}
