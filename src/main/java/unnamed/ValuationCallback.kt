/*
 * Observer for a valuation request: on success it passes the response data to showValuation on the
 * presenter's view, and on error it only hides loading. Both calls are skipped when mView is null,
 * and the context and dialog flags go straight to ApiObserver.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.ValuationParams
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

class ValuationCallback constructor(val orderPresenter: OrderProcessPresenter, context: Context, isDialog: Boolean, autoDismiss: Boolean) : ApiObserver<BaseResponse<ValuationParams>>(context, isDialog, autoDismiss) {
    override fun onSuccess(response: BaseResponse<ValuationParams>) {
        orderPresenter.mView?.showValuation(response.data)
    }

    override fun onError(e: ApiException) {
        orderPresenter.mView?.hideLoading()
    }
}
