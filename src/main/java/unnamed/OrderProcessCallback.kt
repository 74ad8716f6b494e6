/*
 * ApiObserver that reports a request's outcome to the presenter's view. Success calls
 * onOrderCancelled, and an ApiException goes to showActionError.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

class OrderProcessCallback(
    val presenter: OrderProcessPresenter,
    context: Context?,
    showProgress: Boolean,
    cancelable: Boolean,
) : ApiObserver<BaseResponse<Any>>(context, showProgress, cancelable) {
    override fun onSuccess(response: BaseResponse<Any>) {
        // When mView is null, both handlers drop the result.
        val v = presenter.mView
        v?.onOrderCancelled()
    }

    override fun onError(t: ApiException) {
        val v = presenter.mView
        v?.showActionError(t)
    }

}
