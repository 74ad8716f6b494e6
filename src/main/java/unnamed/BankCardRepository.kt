/*
 * Wraps the bank-card lookup and bind endpoints of the API service as flowables. Each one is
 * passed through the inherited applySchedulers before it is returned to the caller.
 */
package unnamed

import com.evtarix.base.driver.bean.QueryBankcardBean
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

class BankCardRepository : RequestHelper() {

    fun queryBankCard(bankCardNum: String): Flowable<BaseResponse<QueryBankcardBean>> {
        return applySchedulers(ServiceLocator.getService(ApiService::class.java).getBankcard(bankCardNum))
    }

    fun operateBankCard(action: String, bankCardNum: String): Flowable<BaseResponse<Any>> {
        return applySchedulers(ServiceLocator.getService(ApiService::class.java).bindBankcard(action, bankCardNum))
    }

}
