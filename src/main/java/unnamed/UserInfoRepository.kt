/*
 * Builds driver-account requests on the ApiService from ServiceLocator. Each Flowable is passed
 * through RequestHelper's applySchedulers before it is returned.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.evtarix.base.driver.model.DriverInfoModel
import com.evtarix.base.driver.model.SmsCodeModel
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

class UserInfoRepository : RequestHelper() {

    /**
     * 获取短信验证码
     */
    fun sendSmsCode(useCodeMethod: String): Flowable<BaseResponse<SmsCodeModel>> {
        // useCodeMethod is passed through as given, and the server uses it to decide what the code
        // is for.
        return applySchedulers(ServiceLocator.getService(ApiService::class.java)
            .sendValidateCode(useCodeMethod))
    }

    /**
     * 验证验证码
     */
    fun updateProfile(code: String): Flowable<BaseResponse<Any>> {
        // A fastjson JSONObject serves as the mutable map. toRequestBody receives the user's code
        // together with the fixed UPDATE_PROFILE purpose.
        val params: MutableMap<String, Any?> = JSONObject()
        params["code"] = code
        params["useCodeMethod"] = "UPDATE_PROFILE"
        return applySchedulers(ServiceLocator.getService(ApiService::class.java)
            .validateCode(toRequestBody(params)))
    }

    /**
     * 司机账户信息
     */
    fun getDriverInfo(): Flowable<BaseResponse<DriverInfoModel>> {
        return applySchedulers(
            ServiceLocator.getService(ApiService::class.java)
                .getDriverInfo()
        )
    }
}
