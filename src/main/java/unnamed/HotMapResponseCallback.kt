/*
 * Sends a heat-map response to the presenter's view, and does nothing if no view is attached.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.HotMapBean
import com.evtarix.base.driver.mvp.presenter.DZHotMapPresenter
import com.ixdevan.app.BaseResponse

class HotMapResponseCallback(private val presenter: DZHotMapPresenter,
                             context: Context,
                             showLoading: Boolean,
                             showErrorToast: Boolean) : ApiObserver<BaseResponse<HotMapBean>>(context, showLoading, showErrorToast) {

    override fun onSuccess(t: BaseResponse<HotMapBean>) {
        presenter.mView?.let {
            it.showHotMap(t.data)
        }
    }

    /**
     * Base error handling runs first. The view then also receives the exception, but only while
     * one is attached.
     */
    override fun onError(e: ApiException) {
        super.onError(e)
        presenter.mView?.let {
            it.showError(e)
        }
    }
}
