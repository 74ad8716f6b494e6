/*
 * Handles a request result for OrderProcessPresenter. Success shows the empty state in the
 * presenter's view and failure refreshes the order instead; if mView is null, both do nothing.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

internal class EndTripCallback(
    presenter: OrderProcessPresenter,
    context: Context,
    boo: Boolean,
    b: Boolean
) : ApiObserver<BaseResponse<Any>>(
    context, boo, b
) {

    private val presenter: OrderProcessPresenter = presenter

    override fun onSuccess(response: BaseResponse<Any>) {
        this.presenter.mView?.showEmpty()
    }

    override fun onFailure(apiException: ApiException) {
        this.presenter.mView?.refreshOrder()
    }

}
