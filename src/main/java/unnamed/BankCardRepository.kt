package unnamed

import com.evtarix.base.driver.bean.QueryBankcardBean
import com.ixdevan.app.BaseResponse

class BankCardRepository : RequestHelper() {

    /**
     * Wraps the service call with applySchedulers from RequestHelper before returning it.
     */
    fun queryBankCard(bankCardNum: String): ApiCall<BaseResponse<QueryBankcardBean>> {
        return applySchedulers(ServiceLocator.instance.getService(ApiService::class.java).queryBankCard(bankCardNum))
    }

    /**
     * The action string is passed through unchanged to the service together with the card number.
     */
    fun operateBankCard(action: String, bankCardNum: String): ApiCall<BaseResponse<Any>> {
        return applySchedulers(ServiceLocator.instance.getService(ApiService::class.java).operateBankCard(action, bankCardNum))
    }

}
