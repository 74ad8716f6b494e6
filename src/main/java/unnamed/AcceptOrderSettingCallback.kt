/*
 * Forwards the result of the order-setting request from ApiObserver to the presenter's view: the
 * loaded data on success, and network or return errors to their own view callbacks.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.OrderSettingBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.home.presenter.OrderSettingPresenter

open class AcceptOrderSettingCallback(
	private val presenter: OrderSettingPresenter,
	context: Context,
	b: Boolean,
	cancelable: Boolean
) : ApiObserver<BaseResponse<OrderSettingBean>>(
	context, b, cancelable
) {

	override fun onSuccess(t: BaseResponse<OrderSettingBean>) {
		presenter.mView?.onOrderSettingLoaded(t.data)
	}

	/**
	 * Error codes other than NETWORK_ERROR and RETURN_ERROR reach no view callback; every call is
	 * skipped while mView is null.
	 */
	override fun onError(apiException: ApiException) {
		if (apiException.errorCode == ApiMessages.NETWORK_ERROR) {
			presenter.mView?.onNetError(apiException)
		} else if (apiException.errorCode == ApiMessages.RETURN_ERROR) {
			presenter.mView?.onSysError(apiException)
		}
	}
}
