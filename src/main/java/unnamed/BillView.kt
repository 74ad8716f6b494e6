/*
 * Declares the callbacks a bill list screen implements on top of OrderListener: paged bill data,
 * messages and errors, refresh and load-more indicators, page position and an empty placeholder.
 */
package unnamed

import com.evtarix.base.driver.bean.BillListBean

interface BillView: OrderListener {

    fun showBills(pageRefresh: Boolean, offset:Int, limit:Int, total:Int, data: List<BillListBean.BillsBean>)
    fun showMessage(msg:String)
    fun showError(msg: String)
    fun setLoadState(pageRefresh: Boolean, state:Int)
    fun setLoadingMore(load:Boolean)
    fun setRefreshing(refreshing:Boolean)
    fun setPageInfo(offset:Int, limit:Int)
    fun setEmptyVisible(isVisible:Boolean)
    fun hideLoadingState()
}
