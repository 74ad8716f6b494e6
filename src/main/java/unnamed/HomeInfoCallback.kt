/*
 * Response observer for the home-info request. On success it clears the presenter's pulling flag,
 * passes the data to the view and then asks the presenter for the in-trip order. On failure it
 * reports a network or system error when the code matches, and then always reports a generic
 * error.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.model.HomeInfoModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.home.HomePresenter

class HomeInfoCallback(
    private val presenter: HomePresenter,
    context: Context,
    isShowProgress: Boolean,
    notifyDialog: Boolean
) : ApiObserver<BaseResponse<HomeInfoModel>>(
    context, isShowProgress, notifyDialog
    ) {
        override fun onSuccess(t: BaseResponse<HomeInfoModel>) {
            setPulling(presenter,false)
            presenter.mView?.onHomeInfoLoaded(t.data)

            // The trip-order request runs only after a successful home-info load.
            presenter.getHomeInTripOrder()
        }

        override fun onFailure(e: ApiException) {
            if (e.errorCode == ApiMessages.NETWORK_ERROR) {
                //网络连接异常
                presenter.mView?.getHomeInfoNetError()
            } else if (e.errorCode == ApiMessages.RETURN_ERROR) {
                //系统繁忙
                presenter.mView?.getHomeInfoSysError()
            }
            // This runs for every failure, after any specific network or return-error call above.
            presenter.mView?.getHomeInfoError()
        }

        private fun setPulling(presenter: HomePresenter, pulling: Boolean) {
            presenter.isPulling = pulling
        }
    }
