/*
 * Wraps three ApiService account calls. Each method looks up the service through ServiceLocator,
 * wraps the call's Flowable with the inherited applySchedulers, and returns it for the caller to
 * subscribe to.
 */
package unnamed

import com.evtarix.base.driver.bean.AccountInfoBean
import com.evtarix.base.driver.bean.BillListBean
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

import java.util.ArrayList

class AccountRepository : RequestHelper() {

    fun getAccountInfo2(): Flowable<BaseResponse<AccountInfoBean>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).getAccountInfo())

    /**
     * Asks for at most 100 recent bills, starting at offset 0, filtered only by the all-types bill
     * type. Status, day, year and month are all left null.
     */
    fun getRecentBills(): Flowable<BaseResponse<BillListBean>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).getBillList(tradeStatus = null, day = null,
                    limit = 100, offset = 0,
                    year = null, month = null,
                    billTypes = ArrayList<String>().apply { add(BillListBean.BILLTYPE_ALL) },
                    recent = true))


    fun unbindBankcard(): Flowable<BaseResponse<Any>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).unbindBankcard())


}
