/*
 * Contract a presenter uses to push account info, paged bill lists, loading, refresh and empty
 * states, and unbind success to a screen.
 */
package unnamed

import com.evtarix.base.driver.bean.AccountInfoBean
import com.evtarix.base.driver.bean.BillListBean

interface AccountBillView : OrderListener {
    fun showAccountInfo(info: AccountInfoBean)
    fun showLoading(isShow: Boolean)
    fun showBillList(isRefresh: Boolean, billList: BillListBean)
    fun setRefreshing(isRefreshing: Boolean)
    fun setEmptyState(isEmpty: Boolean)
    fun showEmpty()
    fun showUnbindSuccess()
}
