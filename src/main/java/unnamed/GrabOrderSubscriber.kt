package unnamed

import android.content.Context
import com.evtarix.base.driver.base.grab.GrabOrderPresenter
import com.ixdevan.app.BaseResponse

/**
 * Nothing is done with a successful grab response.
 */
@Suppress("MemberVisibilityCanBePrivate")
class GrabOrderSubscriber(
    val presenter: GrabOrderPresenter,
    context: Context,
    showLoading: Boolean,
    showError: Boolean
) : ApiObserver<BaseResponse<Any>>(context, showLoading, showError) {
    /**
     * Left empty: the response body is ignored.
     */
    override fun onSuccess(response: BaseResponse<Any>) {

    }
}
