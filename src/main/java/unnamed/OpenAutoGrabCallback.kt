/*
 * Reports the result of a request to turn on automatic order grabbing. It speaks and toasts a
 * success or failure message, and on success it also records the setting in DriverSession and
 * tells the home view.
 */
package unnamed

import android.content.Context

import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.HomePresenter

class OpenAutoGrabCallback(val presenter: HomePresenter,context:Context, showLoading:Boolean,showError:Boolean): ApiObserver<BaseResponse<Any>>(context,showLoading,showError) {

	override fun onSuccess(response: BaseResponse<Any>)
	{
		IFlytekManager.instance.speak(context.getString(R.string.open_auto_grab_success))
    	
    	context.showDzShortToast(context.getString(R.string.open_auto_grab_success))
		// The same "Open" string is stored in the session and passed to the view's work guide
		// action.
		DriverSession.getInstance.driverAcceptSettingType = "Open"
		presenter.mView?.onWorkGuideAction("Open")
	}

	override fun onFailure(apiException: ApiException)
	{
		IFlytekManager.instance.speak(context.getString(R.string.open_auto_grab_fail))
		context.showDzShortToast(context.getString(R.string.open_auto_grab_fail))
	}
}
