/*
 * Backs the order list screen. loadOrders sends a paged query through OrderListRequest and hands
 * the result to OrderListLoadCallback along with the load type and last status. The two filter
 * methods open month and status popups below an anchor view. Each popup is created on first use
 * and kept for later calls, and each opening tells the view which filter is showing.
 */
package com.torrofen.spcar.app.module.order.presenter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.contract.OrderListContract
import com.torrofen.spcar.app.module.order.ui.OrderListActivity
import unnamed.AppContext
import unnamed.OrderMonthFilterPopup
import unnamed.OrderFilterPopup
import unnamed.OrderListLoadCallback
import unnamed.OrderListRequest
import unnamed.BasePopupWindow
import java.text.NumberFormat
import java.util.ArrayList

class OrderListPresenter(view: OrderListContract.OrderListView, model: OrderListRequest) :
    OrderListContract.Presenter(view, model) {
    private var monthPopup :BasePopupWindow? = null
    private var statusPopup :BasePopupWindow? = null

    override fun loadOrders(
        loadType: String,
        lastQueryStatus: String,
        types: ArrayList<String>?,
        year: Int?,
        month: Int?,
        page: Int,
        pageSize: Int
    ) {
        // The view must be an OrderListActivity, because the callback is built with it.
        val activity = mView as OrderListActivity
        //loadType:"refresh":刷新,"loadMore":加载更多,"replenish":补充
        val callback = OrderListLoadCallback(
            this,loadType,lastQueryStatus,activity,true,true
        )
        // Filters and paging arguments are passed unchanged to the model.
        val observable = mModel?.fetchOrderList(
            types, year, month, page, pageSize
        )!!
        observable.`as`(bindLifecycle()).subscribe(callback)
    }

    override fun showMonthFilter(anchor: View) {
        if (monthPopup == null) {
            // Two minimum integer digits make a month such as 3 format as "03".
            val nf = NumberFormat.getInstance()
            nf.minimumIntegerDigits = 2
            monthPopup = OrderMonthFilterPopup(
                this,nf,
                AppContext.applicationContext,
                R.layout.layout_filter_month,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        }
        monthPopup?.showAsDropDown(anchor, 0, 0)
        mView?.setFilterVisible(true,0)
    }

    override fun showStatusFilter(context: Context, anchor: View, initStatus: String) {
        // initStatus and context take effect only on the first call, since later calls reuse the
        // existing popup.
        if (statusPopup == null) {
            statusPopup = OrderFilterPopup(
                this,initStatus,context,
                AppContext.applicationContext,
                R.layout.layout_filter_status,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        statusPopup?.showAsDropDown(anchor, 0, 0)
        // Index 1 marks the status filter, matching 0 for the month filter above.
        mView?.setFilterVisible(true,1)
    }
}
