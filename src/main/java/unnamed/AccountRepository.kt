package unnamed

import com.evtarix.base.driver.bean.AccountInfoBean
import com.evtarix.base.driver.bean.BillListBean
import com.ixdevan.app.BaseResponse

import java.util.ArrayList

internal class AccountRepository : BaseRequest() {

    /**
     * Fetches the account info for the current user.
     */
    fun getAccountInfo2(): ApiCall<BaseResponse<AccountInfoBean>> =
            applySchedulers(ServiceLocator.instance.getService(ApiService::class.java).getAccountInfo())

    /**
     * The last 100 bills of every type on the first page, with no time bounds and isRequestZh set.
     */
    fun getRecentBills(): ApiCall<BaseResponse<BillListBean>> =
            applySchedulers(ServiceLocator.instance.getService(ApiService::class.java).getBillList(userId = null, orderId = null,
                    pageSize = 100, page = 0,
                    startTimestamp = null, endTimestamp = null,
                    billType = ArrayList<String>().apply { add(BillListBean.BILLTYPE_ALL) },
                    isRequestZh = true))


    fun getWalletInfo(): ApiCall<BaseResponse<Any>> =
            applySchedulers(ServiceLocator.instance.getService(ApiService::class.java).getWalletInfo())


}
