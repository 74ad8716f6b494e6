/*
 * Shows the driver's orders as a paged, pull-to-refresh list, filtered by a month or year and by
 * an order status. Filter callbacks store the query in fields and call loadOrderList, which sets
 * paging and the shared status list before asking the presenter. The presenter answers through
 * showOrderList, which adds section header rows and the orders to mDataList. For the ALL filter
 * the list is built in two phases. First come in-trip and waiting-to-pay orders. When those run
 * out, a replenish request fills the rest of the page with finished and canceled orders.
 */
package com.torrofen.spcar.app.module.order.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.evtarix.base.common.widget.DZRefreshLayout
import com.evtarix.base.driver.model.OrderList
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.adapter.OrderListAdapter
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.order.contract.OrderListContract
import com.torrofen.spcar.app.module.order.presenter.OrderListPresenter

import kotlinx.android.synthetic.main.activity_order_list.*

import unnamed.MeterRefreshClickListener
import unnamed.OrderListItemListener
import unnamed.OrderListLayoutAction
import unnamed.OrderListLoadMoreListener
import unnamed.OrderListRefreshListener
import unnamed.OrderListRequest
import unnamed.OrderListVLineAction
import unnamed.OrderFilterStatus
import unnamed.setOnSimpleClickListener
import unnamed.textColor
import unnamed.color

class OrderListActivity : BaseTitleBarMVPActivity<OrderListContract.Presenter>(),
    OrderListContract.OrderListView {

    companion object {
        val EXTRA_QUERY_STATUS = "extra_query_status"
        /**
         * Passes the status filter name as an extra. initData copies it into orderQueryStatus.
         */
        fun start(context: Context, status: String) {
            val newIntent = Intent(context, OrderListActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRA_QUERY_STATUS, status)
            newIntent.putExtras(bundle)
            context.startActivity(newIntent)
        }
    }

    override fun onInitData() {
        loadOrderList(OrderListContract.TYPE_REFRESH)
    }

    //查询条件
    var year: Int? = null
    var month: Int? = null
    var status: ArrayList<String>? = ArrayList()
    var orderQueryStatus: String = OrderFilterStatus.ALL.statusName
    /**
     * While true, an ALL query is in phase one, asking for INTRIP and WAITPAY. Once false, it asks
     * for FINISHED and CANCELED.
     */
    var queryAllBeCompleted = true//订单是否完结
    /**
     * Becomes true after the first phase-two response has been handled, so the phase-two header is
     * added only once.
     */
    var queryAllBeOverFirst = false//判断后一部分
    /**
     * True until the first ALL response is handled, so the phase-one header is added only at the
     * top of the list.
     */
    var queryAllBeCompletedFrist = true//完结部分种的第一条数据

    //分页
    var limit = 10
    var offset = 0
    val MAX_PAGESIZE = 10
    /**
     * This is the offset the server returned in the last response. Load-more requests continue
     * from it.
     */
    var nextOffset = 0

    //刷新控件
    var refreshLayout: DZRefreshLayout? = null

    /**
     * Sets paging for a load-more under the ALL filter. In phase one, or in phase two after its
     * first response, it continues from nextOffset with a full page. In phase two before that
     * response, it restarts at 0 with the remainder: nextOffset 14 gives limit 4.
     */
    fun updatePaging() {
        if (queryAllBeCompleted) {
            offset = nextOffset
            limit = MAX_PAGESIZE
        } else {
            if (!queryAllBeOverFirst) {
                offset = 0
                limit = nextOffset % MAX_PAGESIZE
            } else {
                offset = nextOffset
                limit = MAX_PAGESIZE
            }
        }
    }

    fun initData() {
        setHeaderCenterTitle(getString(R.string.title_order_list))
        val extras = intent.extras
        extras?.let {
            // If extras exist they must hold this key, because a null value fails the String cast.
            orderQueryStatus = it.getString(EXTRA_QUERY_STATUS) as String
            if (orderQueryStatus == OrderFilterStatus.ALL.statusName) {
                mTvStatus.text = getString(R.string.all_status)
            } else {
                mTvStatus.text = orderQueryStatus
            }
        }

        //筛选条件
        mRlMonth.setOnSimpleClickListener(block = OrderListVLineAction(this))
        mRlStatus.setOnSimpleClickListener(block = OrderListLayoutAction(this))

        //刷新列表
        tv_none_data_handle.setOnSimpleClickListener(block = MeterRefreshClickListener)

        initListViews()
        loadOrderList(OrderListContract.TYPE_REFRESH)
    }

    //订单列表
    var mDataList: ArrayList<OrderList.OrderListItem> = ArrayList()
    var adapter: OrderListAdapter? = null
    fun initListViews() {
        //加载列表
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter keeps a reference to mDataList, so it is only mutated in place and then
        // notified, never replaced.
        adapter = OrderListAdapter(mDataList).apply {
            setItemListener(OrderListItemListener(this@OrderListActivity))
        }
        recyclerView.adapter = adapter
        refreshLayout = findViewById<DZRefreshLayout>(R.id.dzRefreshLayout)

        refreshLayout?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setDragRate(30.0f)
            setOnRefreshListener(OrderListRefreshListener(this@OrderListActivity))
            setOnLoadMoreListener(OrderListLoadMoreListener(this@OrderListActivity))
        }

    }

    fun showNoData() {
        val isNoFilterCondition =
            orderQueryStatus == OrderFilterStatus.ALL.statusName && year == null && month == null
        include_none_data.visibility = View.VISIBLE
        if (isNoFilterCondition) {//说明没有筛选条件
            tv_none_data_handle.visibility = View.VISIBLE//展示刷新按钮
            tv_none_data.text = getString(R.string.not_orders)
        } else {//有筛选条件，那么无数据状态下就不需要展示刷新按钮了
            tv_none_data_handle.visibility = View.GONE
            tv_none_data.text = getString(R.string.not_data)
        }

    }

    /**
     * The presenter reports back through the OrderListView methods of this activity.
     */
    override fun createPresenter(): OrderListPresenter {
        return OrderListPresenter(this, OrderListRequest())
    }

    /**
     * A year and month of 0/0 mean all months. A month of 0 means the whole year.
     */
    override fun showCounts(year: Int, month: Int) {

        if (year == 0 && month == 0) {//说明选择的是全部选项
            mTvMonth.text = getString(R.string.all_month)
        } else {
            if (month == 0) {//年显示
                mTvMonth.text = year.toString()
            } else {
                mTvMonth.text = "$year-$month"
            }
        }
        mTvMonth.textColor(this.color(R.color.color_black))
        // Stores the same three cases as the label. A nonzero month is stored together with the
        // year, even if the year is 0.
        if (year == 0 && month == 0) {
            this.year = null
            this.month = null
        } else if (year != 0 && month == 0) {
            this.year = year
            this.month = null
        } else {
            this.year = year
            this.month = month
        }
        loadOrderList(OrderListContract.TYPE_REFRESH)
    }

    override fun showMessage(status: String) {
        mTvStatus.text = status
        mTvStatus.textColor(this.color(R.color.color_black))
        // A status that matches no filter name still appears as the label, but it leaves
        // orderQueryStatus unchanged before reloading.
        when (status) {
            OrderFilterStatus.ALL.statusName -> {
                orderQueryStatus = OrderFilterStatus.ALL.statusName
                mTvStatus.text = getString(R.string.all_status)
            }
            OrderFilterStatus.WAITPAY.statusName -> orderQueryStatus =
                OrderFilterStatus.WAITPAY.statusName
            OrderFilterStatus.FINISHED.statusName -> orderQueryStatus =
                OrderFilterStatus.FINISHED.statusName
            OrderFilterStatus.CANCELED.statusName -> orderQueryStatus =
                OrderFilterStatus.CANCELED.statusName
        }
        loadOrderList(OrderListContract.TYPE_REFRESH)
    }

    /**
     * An index of 0 refers to the month filter. Any other index refers to the status filter.
     * Hiding resets both filters, whichever one was open.
     */
    override fun setFilterVisible(visible: Boolean, index: Int) {
        if (visible) {
            if (index == 0) {
                mTvMonth.textColor(this.color(R.color.color_master))
                mIvMonth.setImageDrawable(getDrawable(R.drawable.common_up))
            } else {
                mTvStatus.textColor(this.color(R.color.color_master))
                mIvStatus.setImageDrawable(getDrawable(R.drawable.common_up))
            }
            mClOrderList.setBackgroundColor(ContextCompat.getColor(this, R.color.color_60black))
        } else {
            mClOrderList.setBackgroundColor(Color.parseColor("#00000000"))
            mTvStatus.textColor(this.color(R.color.color_black))
            mTvMonth.textColor(this.color(R.color.color_black))
            mIvMonth.setImageDrawable(getDrawable(R.drawable.common_down))
            mIvStatus.setImageDrawable(getDrawable(R.drawable.common_down))
        }
    }

    override fun showOrderList(
        loadType: String,
        lastQueryStatus: String,
        total: Int,
        remaining: Int,
        nextOffset: Int,
        orders: List<OrderList.OrderListItem>
    ) {
        setNetErrorEnable(false)
        setSysErrorEnable(false)
        // A refresh or replenish type other than TYPE_REFRESH keeps the existing rows, so a
        // replenish appends below the phase-one rows.
        if (loadType == OrderListContract.TYPE_REFRESH) {
            mDataList.clear()
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
        this.nextOffset = nextOffset
        if (lastQueryStatus == OrderFilterStatus.ALL.statusName) {
            if (queryAllBeCompleted) {//是否是刚开始查询的时候
                if (orders.size > 0 && queryAllBeCompletedFrist) {
                    mDataList.add(
                        OrderList.OrderListItem(
                            getString(R.string.status_be_completed)
                        )
                    )
                }

                // More phase-one orders remain, so the next load-more stays in phase one.
                if (remaining > 0) {
                    queryAllBeCompleted = true
                    queryAllBeOverFirst = false
                    queryAllBeCompletedFrist = false
                } else {//前面部分已经查完了,注意现在查询的条数是不一样的，因为前面部分可能不满一页，所以递归的时候这个条数要剪掉多余的条数
                    status?.clear()
                    status?.add(OrderList.FINISHED)
                    status?.add(OrderList.CANCELED)
                    queryAllBeCompleted = false
                    queryAllBeOverFirst = false
                    queryAllBeCompletedFrist = false
                    offset = 0
                    limit = MAX_PAGESIZE - orders.size % MAX_PAGESIZE
                    loadOrders(
                        OrderListContract.TYPE_REPLENISH,
                        OrderFilterStatus.ALL.statusName
                    )
                }
                mDataList.addAll(orders)
            } else {
                // A header is added only on the first phase-two response that has orders. If that
                // response is empty, the flag is still set to true below, so a later page gets no
                // header.
                if (orders.size > 0 && !queryAllBeOverFirst) {
                    mDataList.add(
                        OrderList.OrderListItem(
                            getString(R.string.status_finished)
                        )
                    )
                }
                queryAllBeCompleted = false
                queryAllBeOverFirst = true
                queryAllBeCompletedFrist = false
                mDataList.addAll(orders)
                if (remaining <= 0) {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            }
            // This skips the case where phase one just ended and a replenish is pending. That
            // avoids showing the empty state before the phase-two rows arrive.
            if (queryAllBeOverFirst || remaining > 0) {
                if (mDataList.size > 0) {
                    include_none_data.visibility = View.GONE
                } else {
                    showNoData()
                }
            }
            if ((!queryAllBeOverFirst && remaining > 0) || queryAllBeOverFirst) {
                adapter?.notifyDataSetChanged()
            }
        } else if (lastQueryStatus == OrderFilterStatus.WAITPAY.statusName) {
            // Single-status lists add their header only on a refresh that returns orders.
            // Load-more pages never repeat it.
            if (loadType == OrderListContract.TYPE_REFRESH) {
                if (orders.size > 0) {
                    mDataList.add(
                        OrderList.OrderListItem(
                            getString(R.string.status_be_wait_pay)
                        )
                    )
                }
            }
            appendOrders(remaining, orders)
        } else if (lastQueryStatus == OrderFilterStatus.FINISHED.statusName) {
            if (loadType == OrderListContract.TYPE_REFRESH) {
                if (orders.size > 0) {
                    mDataList.add(
                        OrderList.OrderListItem(
                            getString(R.string.status_completed)
                        )
                    )
                }
            }
            appendOrders(remaining, orders)
        } else if (lastQueryStatus == OrderFilterStatus.CANCELED.statusName) {
            if (loadType == OrderListContract.TYPE_REFRESH) {
                if (orders.size > 0) {
                    mDataList.add(
                        OrderList.OrderListItem(
                            getString(R.string.status_canceled)
                        )
                    )
                }
            }
            appendOrders(remaining, orders)
        }
    }

    /**
     * Finishes a single-status page. It stops load-more when the server reports nothing remaining,
     * then shows the rows or the empty state.
     */
    fun appendOrders(
        remaining: Int,
        orders: List<OrderList.OrderListItem>
    ) {
        if (remaining <= 0) {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
        mDataList.addAll(orders)
        if (mDataList.size > 0) {
            include_none_data.visibility = View.GONE
            adapter?.notifyDataSetChanged()
        } else {
            showNoData()
        }
    }

    override fun showEmptyText(content: String) {
        mTvMonth.textColor(this.color(R.color.color_master))
    }

    /**
     * Only refresh and replenish failures show the full-screen system error. A failed load-more
     * leaves the list as it is.
     */
    override fun showLoadError(loadType: String) {
        //系统异常
        if (loadType == OrderListContract.TYPE_REFRESH || loadType == OrderListContract.TYPE_REPLENISH) {
            setSysErrorEnable(true)
        }
    }

    /**
     * As with showLoadError, only refresh and replenish trigger the network error page.
     */
    override fun showRefreshTime(loadType: String) {
        //网络异常
        if (loadType == OrderListContract.TYPE_REFRESH || loadType == OrderListContract.TYPE_REPLENISH) {
            setNetErrorEnable(true)
        }
    }

    /**
     * Stops whichever spinner the failed request started. A replenish started from a refresh, so
     * it finishes the refresh.
     */
    override fun showStatusText(loadType: String, lastQueryStatus: String) {

        if (loadType == OrderListContract.TYPE_REFRESH || loadType == OrderListContract.TYPE_REPLENISH) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    override fun finishLoading() {
        mTvStatus.textColor(this.color(R.color.color_master))
    }

    //网络请求
    fun loadOrders(loadType: String, lastQueryStatus: String) {
        mPresenter.loadOrders(
            loadType,
            lastQueryStatus,
            status,
            year,
            month,
            limit,
            offset
        )
    }

    fun loadOrderList(loadType: String) {
        // A refresh clears the no-more-data state, restarts at offset 0 with a full page, and
        // resets the ALL flags back to phase one.
        if (loadType == OrderListContract.TYPE_REFRESH) {
            refreshLayout?.setNoMoreData(false)//刷新列表
            offset = 0
            limit = MAX_PAGESIZE//每页的订单条数
            queryAllBeCompleted = true
            queryAllBeOverFirst = false
            queryAllBeCompletedFrist = true
        } else {
            if (orderQueryStatus == OrderFilterStatus.WAITPAY.statusName ||
                orderQueryStatus == OrderFilterStatus.FINISHED.statusName ||
                orderQueryStatus == OrderFilterStatus.CANCELED.statusName
            ) {
                offset = nextOffset
                limit = MAX_PAGESIZE
            } else if (orderQueryStatus == OrderFilterStatus.ALL.statusName) {
                updatePaging()
            }
        }
        status?.clear()
        if (orderQueryStatus == OrderFilterStatus.ALL.statusName) {
            if (queryAllBeCompleted) {
                status?.add(OrderList.INTRIP)
                status?.add(OrderList.WAITPAY)
            } else {
                status?.add(OrderList.FINISHED)
                status?.add(OrderList.CANCELED)
            }
            loadOrders(loadType, OrderFilterStatus.ALL.statusName)

        } else if (orderQueryStatus == OrderFilterStatus.WAITPAY.statusName) {
            status?.add(OrderList.WAITPAY)
            loadOrders(loadType, OrderFilterStatus.WAITPAY.statusName)
        } else if (orderQueryStatus == OrderFilterStatus.FINISHED.statusName) {
            status?.add(OrderList.FINISHED)
            loadOrders(loadType, OrderFilterStatus.FINISHED.statusName)
        } else if (orderQueryStatus == OrderFilterStatus.CANCELED.statusName) {
            status?.add(OrderList.CANCELED)
            loadOrders(loadType, OrderFilterStatus.CANCELED.statusName)
        }
    }


    /**
     * setContentView must run before initData, which reaches views through synthetic properties
     * and findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        initData()
        LogAutoHelper.onActivityCreate(this)
    }
}
