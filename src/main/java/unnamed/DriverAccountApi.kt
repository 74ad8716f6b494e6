/*
 * Builds driver login requests on the ApiService obtained from ServiceLocator and wraps each
 * Flowable with RequestHelper's applySchedulers. Requesting an SMS code sends the phone as is,
 * while login packs code and phone into a JSON object converted by toRequestBody.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.evtarix.base.driver.model.SmsCodeModel
import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

/**
 * 司机账户API
 */
class DriverAccountApi : RequestHelper() {

    /**
     * 获取验证码
     */
    fun getSmsCode(phone: String): Flowable<BaseResponse<SmsCodeModel>> {
        return applySchedulers(ServiceLocator.getService(ApiService::class.java)
            .getLoginCode(phone))
    }

    /**
     * 登录
     */
    fun loginByCode(code: String, phone: String): Flowable<BaseResponse<UserInfoModel>> {
        val params = JSONObject()
        params["code"] = code
        params["phone"] = phone
        return applySchedulers(ServiceLocator.getService(ApiService::class.java)
            .login(toRequestBody(params)))
    }
}
