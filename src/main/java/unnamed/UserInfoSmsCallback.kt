/*
 * Observes the SMS code response for the user info screen and passes the loading and error flags
 * through to ApiObserver.
 */
package unnamed

import android.content.Context

import com.evtarix.base.driver.model.SmsCodeModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.center.basic.presenter.UserInfoPresenter

class UserInfoSmsCallback(val presenter: UserInfoPresenter, context: Context, showLoading:Boolean,showError:Boolean )
    : ApiObserver<BaseResponse<SmsCodeModel>>(context, showLoading,showError) {

    override fun onSuccess(response: BaseResponse<SmsCodeModel>) {
    }

    override fun onFailure(apiException: ApiException) {
    }
}
