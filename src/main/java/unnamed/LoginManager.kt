/*
 * Sends an auto-login request for a token and subscribes a UserInfoCallback to the result, giving
 * it this manager, the token, the save flag and the application context. login stores the caller's
 * LoginCallback in the field before requesting, so it is already in place when the response
 * arrives.
 */
package unnamed

import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.app.BaseResponse
import io.reactivex.disposables.Disposable

class LoginManager {

    var callback: LoginCallback? = null

    var task: Disposable? = null

    /**
     * 用户登录
     */
    fun login(loginToken: String, callback: LoginCallback?, needSaveInfo: Boolean) {

        // An empty token returns early, so any earlier callback stays in the field.
        if (loginToken.isEmpty()) {
            return
        }
        this.callback = callback

        requestLogin(loginToken, needSaveInfo)
    }

    internal fun requestLogin(token: String, needSaveInfo: Boolean) {
        val callback = UserInfoCallback(
            this,
            needSaveInfo,
            token,
            AppContext.applicationContext
        )

        ServiceLocator.getService(ApiService::class.java)
            .autoLogin(token, "")
            .compose(RxTransformers.identityTransformer<BaseResponse<UserInfoModel>>())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(callback)
    }

    // 取消最近保存的登录请求（只保存了最后一个任务）
    fun cancelRequest() {
        // Only the field is checked; it holds the network-error retry timer set by UserInfoCallback.
        if (null != task) task!!.dispose()
    }


    interface LoginCallback {
        fun onLoginSuccess(response: BaseResponse<UserInfoModel>)
        fun onLoginError(exception: ApiException)
    }
}
