/*
 * Wraps three withdrawal endpoints of ApiService: fetching withdrawal info, requesting a code for
 * an order and submitting that code. Each call looks up the service from ServiceLocator and passes
 * the Flowable through applySchedulers.
 */
package unnamed

import com.evtarix.base.driver.bean.WithDrawalInfoBean
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

class WithdrawalRepository : RequestHelper() {

    fun requestWithdrawalInfo(): Flowable<BaseResponse<WithDrawalInfoBean>> {
        return applySchedulers(ServiceLocator.getService(ApiService::class.java).getWithDrawalInfo())
    }

    fun requestWithdrawalStatus(orderId: Int): Flowable<BaseResponse<Any>> {
        return applySchedulers(ServiceLocator.getService(ApiService::class.java).requestWithdrawalCode(orderId))
    }


    /**
     * orderId and code go to withdraw unchanged; nothing is validated here.
     */
    fun submitWithdrawalCode(orderId: Int, code: String): Flowable<BaseResponse<Any>> {
        return applySchedulers(ServiceLocator.getService(ApiService::class.java).withdraw(orderId, code))
    }

}
