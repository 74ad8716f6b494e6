/*
 * OkHttp interceptor that refreshes the access token when a response reports a token error, then
 * repeats the request once with the new token. intercept peeks at the body as UTF-8 JSON.
 * isTokenError checks the error code and clears ServiceLocator.httpToken. requestToken calls
 * loginWithToken synchronously with the stored login token and saves the new tokens. On
 * login-token errors it shows a toast through handleLoginExpired and sends the user to login.
 * requestToken is synchronized, so refreshes on one instance run one at a time.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.app.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.nio.charset.Charset

class TokenInterceptor : Interceptor {
    private val tag: String = "TokenInterceptor"

    @Synchronized
    @Throws(IOException::class)
    fun requestToken(loginToken: String): String? {
        // Stays null for a null body or any non-success code, and a null return means no retry.
        var newToken : String? = null
        // execute() runs the call synchronously on the interceptor's thread.
        val response = ServiceLocator.getService(ApiService::class.java)
            .loginWithToken(loginToken, "").execute().body()
        if (null != response) {
            SdkLogger.logWithTag(tag, "请求的token是：$response")
            val errorCode = response.error_code
            if (ApiMessages.SUCCESS == errorCode) {
                newToken = response.data.token
                val newLoginToken = response.data.loginToken
                // Each token is saved only when non-null, so a success response missing one keeps
                // the old value.
                if (newToken != null) {
                    ServiceLocator.httpToken = newToken
                }
                if (newLoginToken != null) {
                    ServiceLocator.httpLoginToken = newLoginToken
                }
            } else if (ErrorCode.NO_LOGIN_TOKEN.code == errorCode
                || ErrorCode.LOGIN_TOKEN_NOT_EXIST.code == errorCode
                || ErrorCode.LOGIN_TOKEN_EXPIRED.code == errorCode
            ) {
                handleLoginExpired(response)
                DriverSession.getInstance.clearSession()
                RouteNavigator.getInstance.navigateToLogin()
                SdkLogger.logWithTag(tag, "LOGIN_TOKEN过期，去重新登录")
            } else if (ErrorCode.LOGIN_TOKEN_OTHER_ON.code == errorCode) {
                handleLoginExpired(response)
                RouteNavigator.getInstance.navigateToAutoLogin()
            }
        }
        return newToken
    }

    @SuppressLint("CheckResult")
    fun handleLoginExpired(response: BaseResponse<UserInfoModel>) {
        // Emits one item on the main thread so ToastConsumer runs there. The returned Disposable
        // is not kept, hence the CheckResult suppression.
        Observable.just("")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ToastConsumer<String>(response))
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalResponse = chain.proceed(originalRequest)
        var originalClosed = false

        try {
            // request(Long.MAX_VALUE) buffers the whole body, and reading from a clone leaves
            // those bytes for whoever reads the returned response. A null body gives a null
            // string.
            val stringJson = originalResponse.body()?.source()?.let {
                it.request(Long.MAX_VALUE)
                val buffer = it.buffer()
                buffer.clone().readString(Charset.forName("UTF-8"))
            }
            val baseResponse =
                JsonConverter().fromJson(stringJson, BaseResponse::class.java)
            val httpLoginToken = ServiceLocator.httpLoginToken

            // A retry happens only for a token error with a stored login token; otherwise the
            // original response is returned.
            if (isTokenError(baseResponse) && !TextUtils.isEmpty(httpLoginToken)) {
                SdkLogger.logWithTag(tag, "请求autoLogin")
                val newHeaderToken =
                    requestToken(httpLoginToken)
                // A null or empty new token falls through to returning the original response.
                if (null != newHeaderToken) {
                    SdkLogger.logWithTag(tag, "请求autoLogin成功")
                    if (!TextUtils.isEmpty(newHeaderToken)) {
                        // The retry is rebuilt from the original request, and header() replaces
                        // any existing token value.
                        val newRequestBuilder = TimingInterceptor.addCommonHeaders(originalRequest)
                        newRequestBuilder.header(AppBuildConfig.TOKEN_KEY, newHeaderToken)
                        val newRequest = newRequestBuilder.build()
                        // The original response is closed before the retry; it is returned unclosed
                        // only on paths that skip this retry.
                        originalResponse.close()
                        originalClosed = true
                        val newResponse = chain.proceed(newRequest)
                        return newResponse
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (originalClosed) throw e
        }
        return originalResponse
    }

    /**
     * Also clears httpToken when one of the three token codes matches; a null response returns
     * false.
     */
    fun isTokenError(response: BaseResponse<*>?): Boolean {
        val errorCode = response?.error_code
        if (ErrorCode.NO_TOKEN.code == errorCode
            || ErrorCode.TOKEN_NOT_EXIST.code == errorCode
            || ErrorCode.TOKEN_EXPIRED.code == errorCode
        ) {
            ServiceLocator.httpToken = ""
            return true
        }
        return false
    }
}
