/*
 * Handles the user info reply to a login request made by LoginManager. On success, non-empty token
 * and loginToken values are stored in ServiceLocator before the owner's callback is notified, so
 * the callback sees the new tokens. On a network error with retry enabled, a 2-second timer is
 * scheduled, its subscription is kept in owner.task, and its tick goes to a TimerTickConsumer
 * built from this callback. Any other error goes to onLoginError.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class `UserInfoCallback` internal constructor(internal val owner: LoginManager, internal val retryOnNetworkError: Boolean, internal val accountKey: String, context: Context) : ApiObserver<BaseResponse<UserInfoModel>>(context) {
    override fun onSuccess(response: BaseResponse<UserInfoModel>) {
        val data = response.data
        val token = data.token
        // A null or empty token leaves the previously stored value unchanged.
        if (token != null && token.length > 0) {
            ServiceLocator.httpToken = token
        }
        val loginToken = data.loginToken
        if (loginToken != null && loginToken.length > 0) {
            ServiceLocator.httpLoginToken = loginToken
        }

        /**
         * 登录成功
         */
        val loginCallback = this.owner.callback
        loginCallback?.onLoginSuccess(response)
    }

    @SuppressLint("CheckResult")
    override fun onError(apiException: ApiException) {
        if (apiException.errorCode == ApiMessages.NETWORK_ERROR && this.retryOnNetworkError) {
            this.owner.task = Flowable.timer(2, TimeUnit.SECONDS).subscribe(TimerTickConsumer<Any>(this))
        } else {
            val loginCallback = this.owner.callback
            loginCallback?.onLoginError(apiException)
        }
    }


}
