package unnamed

import com.evtarix.base.driver.bean.WithDrawalInfoBean
import com.ixdevan.app.BaseResponse

/**
 * Each call builds a fresh service and applies the shared schedulers; the request runs only once
 * subscribed.
 */
class WithdrawalRepository : RequestHelper() {

    fun requestWithdrawalInfo(): ApiCall<BaseResponse<WithDrawalInfoBean>> {
        return applySchedulers(ServiceCreator.create(ApiService::class.java).getWithDrawalInfo())
    }

    fun requestWithdrawalStatus(orderId: Int): ApiCall<BaseResponse<Any>> {
        return applySchedulers(ServiceCreator.create(ApiService::class.java).requestWithdrawalStatus(orderId))
    }


    fun submitWithdrawalCode(orderId: Int, code: String): ApiCall<BaseResponse<Any>> {
        return applySchedulers(ServiceCreator.create(ApiService::class.java).submitWithdrawalCode(orderId, code))
    }

}
