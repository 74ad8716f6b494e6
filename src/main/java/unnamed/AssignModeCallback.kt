/*
 * Relays the result of a request that changes the order assignment mode to the presenter's view.
 * On success the view gets the mode key this callback was built with; on failure it gets the
 * ApiException. If the presenter has no view attached, neither callback does anything.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.home.presenter.OrderSettingPresenter

open class AssignModeCallback(private val presenter: OrderSettingPresenter,private val key: String, context: Context, isShowLoading: Boolean,
                            isShowToast: Boolean) : ApiSubscriber<BaseResponse<Any>>(context, isShowLoading, isShowToast)  {

    override fun onSuccess(response: BaseResponse<Any>) {
        presenter.mView?.onAssignModeChanged(key)
    }

    override fun onError(apiException: ApiException) {
        presenter.mView?.onAssignModeRequestFailed(apiException)
    }
}
