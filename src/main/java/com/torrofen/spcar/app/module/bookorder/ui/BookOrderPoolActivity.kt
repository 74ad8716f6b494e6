/*
 * Shows a list of booked orders with a three-part filter header for area, time and sort, a
 * refreshable and pageable list, and an empty view that offers recommended orders. onCreate wires
 * up the title bar, status bar, filter header and list, then asks mPresenter for the filter
 * conditions. When they arrive, onBookOrderConditionLoaded fills in the header. Tapping a header
 * item opens a BookPoolPopWindow built from mBookOrderCondition and mFilterParams. A choice in
 * that popup writes into mFilterParams, redraws the header, closes the popup and calls
 * refreshOrders. Loaded orders come back through onBookOrderListLoaded, which chooses between the
 * empty view and the list. The nested listener classes each hold the activity and call back into
 * its members.
 */
package com.torrofen.spcar.app.module.bookorder.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import com.evtarix.base.driver.base.BaseBookOrderPoolActivity
import com.evtarix.base.driver.bean.BookOrderCondition
import com.evtarix.base.driver.bean.BookOrderCondition.AreaInfo
import com.evtarix.base.driver.bean.BookOrderCondition.SortInfo
import com.evtarix.base.driver.bean.BookOrderFilterParams
import com.evtarix.base.driver.bean.BookOrderInfoBean
import com.evtarix.base.driver.bean.BookOrderListBean
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.adapter.BaseProdAdapter
import com.torrofen.spcar.app.adapter.BookOrderPollAdapter
import com.torrofen.spcar.app.module.widget.titlebar.DefaultTitleBar
import com.torrofen.spcar.app.view.BookOrderPoolEmptyView
import com.torrofen.spcar.app.view.BookOrderPoolFilterHeadView
import com.torrofen.spcar.app.view.BookPoolPopWindow
import com.torrofen.spcar.app.view.CommonProdRecyclerView
import kotlinx.android.synthetic.main.activity_book_order_pool.*
import unnamed.StatusBar

class BookOrderPoolActivity : BaseBookOrderPoolActivity(){

    /**
     * Assigned in initRecyclerView and accessed only through safe calls, so if the view is
     * missing, list updates silently do nothing.
     */
    var mPollRecyclerView: CommonProdRecyclerView<BookOrderPollAdapter, BookOrderInfoBean>? = null
    private var popWindow: BookPoolPopWindow? = null
    private var selectedFilterText = ""

    override fun getLayoutId() = R.layout.activity_book_order_pool

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPoolTitleView.setBackListener(object : DefaultTitleBar.BackListener{
            override fun onBackPressed() {
                finish()
            }
        })
        mPoolTitleView.setCenterTitle("订单池")
        StatusBar.instance.setTransparent(this, null)
        StatusBar.instance.setDarkMode(this)
        mPoolFilterHeadView.setExportFilterHeadChangeListener(object : BookOrderPoolFilterHeadView.FilterHeadChangeListener{
            override fun onItemClick(index: Int, view: View) {
                showFilterPopWindow(index)
            }
        })
        initRecyclerView()
        // The filter popup needs the conditions this request returns, because showFilterPopWindow
        // unwraps mBookOrderCondition with !!.
        mPresenter.getCondition()
    }

    private fun initRecyclerView(){
        mPollRecyclerView = findViewById(R.id.common_recycler_view)
        mPollRecyclerView?.let {
            it.setAdapterWithListener(BookOrderPollAdapter(), AdapterListener(this))
            val commonAdapter: BaseProdAdapter? = it.commonAdapter
            // Set on the adapter so that every row is drawn with the single layout that
            // ViewTypeMapper returns.
            commonAdapter?.setOnViewTypeMapper(ViewTypeMapper())
            it.addRefreshLayoutChangeListener(RefreshChangeListener(this))
        }
    }

    private fun showFilterPopWindow(type: Int) {
        // Each tap builds a new popup and keeps it in popWindow, so that dismissPopWindow can
        // close it after a filter is chosen.
        popWindow = BookPoolPopWindow(context).apply {
            setOnFilterClickListener(FilterClickListener(this@BookOrderPoolActivity, type))
            // Throws if the conditions have not loaded yet. The popup reads the current selections
            // from mFilterParams.
            setFilterData(mBookOrderCondition!!, mFilterParams)
            setType(type)
            // The listener carries the header index so that the matching condition flag is reset
            // when the popup closes.
            setOnDismissListener(DismissListener(this@BookOrderPoolActivity, type))
            togglePopup(mPoolFilterHeadView)
        }
    }

    /**
     * A refresh with no orders switches to the empty view showing defaultOrders instead of
     * replacing the list; a load-more with no orders still goes to refreshOrderList.
     */
    override fun onBookOrderListLoaded(bookOrderListBean: BookOrderListBean, refresh: Boolean) {
        if (refresh) {
            bookOrderListBean.orders.let {
                if (it.isNullOrEmpty()) {
                    showEmptyState(bookOrderListBean.defaultOrders)
                    return
                }
            }
        }
        refreshOrderList(refresh, bookOrderListBean)
    }

    override fun onBookOrderConditionLoaded(condition: BookOrderCondition) {
        super.onBookOrderConditionLoaded(condition)
        // Before the header is first drawn, the time slot shows the default label "时间筛选" instead
        // of a chosen range.
        mFilterParams.timeFilterShow = "时间筛选"
        selectedFilterText = "时间筛选"
        updateFilterHead(mFilterParams)
        // This pass only sets choosed to true on entries whose sortCode matches the current
        // params; it never clears flags on the others.
        condition.sortInfos.forEach {
            if (it.sortCode == mFilterParams.sortCode) {
                it.choosed = true
            }
        }
    }

    /**
     * When dataList is null, the empty view still appears but shows no recommendations and gets no
     * item click listener.
     */
    private fun showEmptyState(dataList: List<BookOrderInfoBean>?) {
        mPollRecyclerView?.visibility = View.GONE
        mPoolEmptyView.visibility = View.VISIBLE

        if (dataList != null) {
            mPoolEmptyView.setRecommendDatas(dataList)
            mPoolEmptyView.setOnItemClickListener(EmptyItemClickListener(this@BookOrderPoolActivity))
        }
    }

    private fun refreshOrderList(refresh: Boolean, bean: BookOrderListBean) {
        mPollRecyclerView?.visibility = View.VISIBLE
        mPoolEmptyView.visibility = View.GONE
        // Refresh replaces the list, otherwise items are appended; refresh force-unwraps orders,
        // append treats null orders as empty, and both cast to ArrayList.
        if (refresh) {
            mPollRecyclerView?.setDataAndFinish(bean.orders!! as ArrayList<BookOrderInfoBean>, bean.nextOffset, bean.left)
        } else {
            mPollRecyclerView?.appendData((bean.orders ?: ArrayList<BookOrderInfoBean>()) as ArrayList<BookOrderInfoBean>, bean.nextOffset, bean.left)
        }
    }

    private fun updateFilterHead(params: BookOrderFilterParams) {
        // The header texts are passed in the order area, time, sort, matching the header's three
        // slots.
        mPoolFilterHeadView.setFilterTexts(resolveAreaName(params), params.timeFilterShow, resolveSortName(params))
    }

    private fun dismissPopWindow() {
        popWindow?.dismiss()
        popWindow = null
    }

    /**
     * An areaCode of -1 means all areas. Any other code returns the name of the first areaInfo
     * with that code; for example, code 3 against entries with codes 1 and 3 yields the second
     * entry's name. If nothing matches, or the conditions are not loaded, the result is an empty
     * string.
     */
    private fun resolveAreaName(params: BookOrderFilterParams) : String {
        return if (params.areaCode == -1) {
            "全部区域"
        } else {
            mBookOrderCondition?.let {
                for (info in it.areaInfos ?: emptyList()) {
                    if (info.areaCode == params.areaCode) {
                        return info.areaName
                    }
                }
            }
            ""
        }
    }

    /**
     * Works like resolveAreaName but has no special "all" code: the result is the first sortInfo
     * whose sortCode matches, or an empty string.
     */
    private fun resolveSortName(params: BookOrderFilterParams) : String {
        mBookOrderCondition?.let {
            for (info in it.sortInfos ?: emptyList()) {
                if (info.sortCode == params.sortCode) {
                    return info.descriptionStr
                }
            }
        }
        return ""
    }

    /**
     * Only a plain click does anything. The item is type-checked because the adapter hands over
     * Any?, and a long click or a removal is ignored.
     */
    class AdapterListener(val activity: BookOrderPoolActivity) : CommonProdRecyclerView.CommonProdAdapterListener {
        override fun onItemClicked(view: View, item: Any?, position: Int) {
            if (item is BookOrderInfoBean) {
                activity.toOrderDetailPage(item.getBookOrderId())
            }
        }

        override fun onItemLongClicked(view: View, item: Any?, position: Int) {
        }

        override fun onItemRemoveAtChanged() {
        }

    }

    /**
     * typeMapLayout returns 0 for every item and viewType2Layout ignores its type argument, so all
     * rows share one layout.
     */
    class ViewTypeMapper: BaseProdAdapter.OnViewTypeMapListener {
        override fun viewType2Layout(type: Int): Int {
            return R.layout.item_book_order_poll
        }

        override fun typeMapLayout(data: Any?, position: Int): Int {
            return 0
        }
    }

    class FilterClickListener(val activity: BookOrderPoolActivity, val type: Int) : BookPoolPopWindow.OnFilterClickListener {
        override fun onFilterClicked(data: Any?, filterType: Int) {
            // filterType decides which field of mFilterParams changes; any type other than area or
            // time is treated as a sort choice.
            when(filterType) {
                BookPoolPopWindow.FILTER_TYPE_AREA -> {
                    activity.mFilterParams.areaCode = (data as AreaInfo).areaCode
                }
                BookPoolPopWindow.FILTER_TYPE_TIME -> {
                    // For a time choice, the popup sends an Array holding the start Long, the end
                    // Long and the display String, in that order.
                    data as Array<*>
                    activity.mFilterParams.timeFilterShow = (data[2] as String)
                    activity.mFilterParams.timeFilterStart = data[0] as Long
                    activity.mFilterParams.timeFilterEnd = data[1] as Long
                }
                else -> {
                    activity.mFilterParams.sortCode = (data as SortInfo).sortCode
                }
            }
            // The header is redrawn before the reload so that it already shows the new choice
            // while the orders refresh.
            activity.updateFilterHead(activity.mFilterParams)
            activity.dismissPopWindow()
            activity.refreshOrders()
        }

    }

    /**
     * type is the header index given when the popup opened, compared here against the popup's
     * TYPE_ constants, while clicks are compared against FILTER_TYPE_ constants.
     */
    class DismissListener(val activity: BookOrderPoolActivity, val type: Int) : BookPoolPopWindow.OnDismissListener {
        override fun onDismiss() {
            activity.mBookOrderCondition?.let {
                when(type) {
                    // Closing the area or time popup clears that header's chosen flag. Closing any
                    // other popup copies the current sortCode back into the condition.
                    BookPoolPopWindow.TYPE_AREA -> it.areaChoosed = false
                    BookPoolPopWindow.TYPE_TIME -> it.timeChoosed = false
                    else -> it.sortCode = activity.mFilterParams.sortCode
                }
            }
        }

    }

    /**
     * Tapping a recommended order in the empty view opens that order's detail page, the same as
     * tapping a row in the list.
     */
    class EmptyItemClickListener(val activity: BookOrderPoolActivity): BookOrderPoolEmptyView.ItemClickListener {
        override fun onItemClicked(context: Context, data: BookOrderInfoBean) {
            activity.toOrderDetailPage(data.bookOrderId)
        }

    }

    class RefreshChangeListener(val activity: BookOrderPoolActivity) : CommonProdRecyclerView.RefreshLayoutChangeListener {
        /**
         * Pull-to-refresh and load-more pass through to the activity's refreshOrders and
         * loadMoreOrders, whose results arrive in onBookOrderListLoaded.
         */
        override fun onRefresh() {
            activity.refreshOrders()
        }

        override fun onLoadMore() {
            activity.loadMoreOrders()
        }

    }

    companion object


}
