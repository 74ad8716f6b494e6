package unnamed

import android.content.Context

import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.HomePresenter

class OpenAutoGrabCallback(val presenter: HomePresenter,context:Context, showLoading:Boolean,showError:Boolean): ApiObserver<BaseResponse<Any>>(context,showLoading,showError) {

	override fun onSuccess(response: BaseResponse<Any>)
	{
		// The same success string is both spoken and shown as a toast.
		IFlytekManager.getInstance().speak(context.getString(R.string.open_auto_grab_success))
    	
    	showDzShortToast(context, context.getString(R.string.open_auto_grab_success))
		// The session is updated before the view so both read "Open" from the same point on.
		DriverSession.getInstance.setDriverAcceptSettingType("Open")
		presenter.viewOf()?.updateAcceptSettingType(value = "Open")
	}

	override fun onFailure(apiException: ApiException)
	{
		// On failure the session and view keep their previous setting type.
		IFlytekManager.getInstance().speak(context.getString(R.string.open_auto_grab_fail))
		showDzShortToast(context, context.getString(R.string.open_auto_grab_fail))
	}
}
