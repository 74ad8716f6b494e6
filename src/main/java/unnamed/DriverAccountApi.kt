package unnamed

import com.alibaba.fastjson.JSONObject
import com.evtarix.base.driver.model.SmsCodeModel
import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.app.BaseResponse

/**
 * 司机账户API
 */
class DriverAccountApi : RequestHelper() {

    /**
     * 获取验证码
     */
    fun getSmsCode(phone: String): ApiCall<BaseResponse<SmsCodeModel>> {
        // Requests an SMS code for the phone through the shared schedulers.
        return applySchedulers(ServiceLocator.instance.getService(ApiService::class.java)
            .getSmsCode(phone))
    }

    /**
     * 登录
     */
    fun loginByCode(code: String, phone: String): ApiCall<BaseResponse<UserInfoModel>> {
        // The code and phone are sent as a JSON request body; the subscribe and observe threads
        // come from applySchedulers.
        val params = JSONObject()
        params["code"] = code
        params["phone"] = phone
        return applySchedulers(ServiceLocator.instance.getService(ApiService::class.java)
            .loginByCode(toRequestBody(params)))
    }
}
