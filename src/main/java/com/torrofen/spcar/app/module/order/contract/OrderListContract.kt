/*
 * Defines the contract between the order-list screen and its presenter. The presenter loads pages
 * of orders through OrderListRequest and opens month and status filter popups. The view receives
 * lists, counts, refresh time, status text, and error or empty states. A load-type string travels
 * with each request and comes back in showOrderList, so the view can tell one kind of load from
 * another.
 */
package com.torrofen.spcar.app.module.order.contract

import android.content.Context
import android.view.View
import com.evtarix.base.driver.model.OrderList
import com.ixdevan.mvp.impl.BasePresenter
import unnamed.BaseView
import unnamed.OrderListRequest
import java.util.ArrayList

class OrderListContract {

    interface OrderListView:BaseView{

        /**
         * loadType and lastQueryStatus are echoed from the matching loadOrders call; page,
         * pageSize and totalPages place this list within the paged result.
         */
        fun showOrderList(
            loadType: String,
            lastQueryStatus: String,
            page: Int,
            pageSize: Int,
            totalPages: Int,
            list: List<OrderList.OrderListItem>
        )

        fun showCounts(count: Int, count1: Int)

        fun showRefreshTime(dateFormat: String)

        /**
         * index identifies which filter changed: OrderListPresenter passes 0 for the month popup
         * and 1 for the status popup.
         */
        fun setFilterVisible(visible: Boolean, index: Int)

        fun showStatusText(statusName: String, statusDesc: String)

        fun showMessage(failureMessage: String)

        fun finishLoading()

        fun showEmptyText(failureMessage: String)

        fun showLoadError(desc: String)


    }

    abstract class Presenter(
        view: OrderListView,
        model: OrderListRequest
    ) : BasePresenter<OrderListView, OrderListRequest>(view, model) {
        /**
         * types, year and month are nullable, and OrderListPresenter passes them unchanged to the
         * model's fetchOrderList.
         */
        abstract fun loadOrders(
            loadType: String,
            lastQueryStatus: String,
            types: ArrayList<String>?,
            year: Int?,
            month: Int?,
            page: Int,
            pageSize: Int
        )

        abstract fun showMonthFilter(anchor: View)

        abstract fun showStatusFilter(context: Context, anchor: View, initStatus: String)
    }


    /**
     * These strings are the loadType values passed to loadOrders and echoed back to showOrderList.
     */
    companion object {

        var TYPE_REFRESH: String = "refresh"

        var TYPE_LOADMORE: String = "loadMore"

        var TYPE_REPLENISH: String = "replenish"

    }
}
