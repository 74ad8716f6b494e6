/*
 * Shows a paged list of wallet bills, filterable by month and bill type, and hands each page to a
 * BillListFragment. The screen's settings come from intent extras. Filter changes arrive through
 * setPageInfo and showMessage, which update year, month and billQueryStatus and then call
 * reloadBills(true). reloadBills rebuilds the status list and asks the presenter for a page at the
 * current offset. The presenter answers through showBills, which stores the returned offset and
 * passes the items to fillBills, which numbers them and gives them to the fragment.
 */
package com.torrofen.spcar.app.module.wallet.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.evtarix.base.common.widget.DZRefreshLayout
import com.evtarix.base.driver.bean.BillListBean.BillsBean
import com.evtarix.base.driver.bean.BillListBean.Companion.BILLTYPE_ALL
import com.evtarix.base.driver.bean.BillListBean.Companion.BILLTYPE_INCOME
import com.evtarix.base.driver.bean.BillListBean.Companion.BILLTYPE_REDUCE
import com.evtarix.base.driver.bean.BillListBean.Companion.BILLTYPE_REWARD
import com.evtarix.base.driver.bean.BillListBean.Companion.BILLTYPE_WITHDRAWAL
import com.evtarix.base.driver.bean.BillListBean.Companion.TRADE_ING
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.adapter.OrderListAdapter
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.bill.ui.BillListFragment
import com.torrofen.spcar.app.module.wallet.contract.BillsListContract
import com.torrofen.spcar.app.module.wallet.presenter.BillsListPresenter

import kotlinx.android.synthetic.main.activity_bill_list.*

import unnamed.BillView
import unnamed.BillRepository
import unnamed.BillsListLayoutAction
import unnamed.ResetClickHandler
import unnamed.WalletBillsLoader
import unnamed.WalletBillsRefreshListener
import unnamed.WalletBillsPullRefreshListener
import unnamed.setOnSimpleClickListener
import unnamed.textColor
import unnamed.color

class WalletBillsListActivity : BaseTitleBarMVPActivity<BillsListContract.Presenter>(), BillView {

    companion object {
        /**
         * tradeStatus may be null, and initView2 then takes the non-TRADE_ING branch; status is
         * read back with !! there.
         */
        fun start(context: Context, tradeStatus: String?, status: String) {
            val intent = Intent(context, WalletBillsListActivity::class.java)
            val bundle = Bundle().apply {
                putString(EXTRA_TRADE_STATUS, tradeStatus)
                putString(EXTRA_QUERY_STATUS, status)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Extra key written by start and read by initView2; both sides use this same value.
         */
        var EXTRA_TRADE_STATUS: String = "extra_trade_status"
            get() = field

        var EXTRA_QUERY_STATUS: String = "extra_query_status"
            get() = field

    }

    var tradeStatus: String? = null
    var billQueryStatus: String = BILLTYPE_ALL
    /**
     * A null year or month means no date filter; setPageInfo maps a 0 argument to null.
     */
    var year: Int? = null
    var month: Int? = null
    /**
     * Paging offset, reset to 0 on refresh and replaced by the presenter's mOffset in showBills;
     * limit is the page size sent with every load.
     */
    var offset = 0
    var limit = 10

    lateinit var mBillListFragment: BillListFragment

    var adapter: OrderListAdapter? = null
    var refreshLayout: DZRefreshLayout? = null
    /**
     * Rebuilt on each reloadBills with one entry matching billQueryStatus, or left empty for an
     * unrecognised value.
     */
    var status: ArrayList<String>? = ArrayList()
    var mDataList: ArrayList<BillsBean> = ArrayList()

    override fun onInitData() {
        reloadBills(true)
    }

    private fun initView2() {
        intent.extras?.let { bundle ->
            tradeStatus = bundle.getString(EXTRA_TRADE_STATUS)
            // Whenever extras exist, the query status extra must be present, or !! throws.
            billQueryStatus = bundle.getString(EXTRA_QUERY_STATUS)!!

            // In-progress trades hide both filters and force the income type, whatever status the
            // caller passed.
            if (TRADE_ING == tradeStatus) {
                setHeaderCenterTitle(getString(R.string.title_bill_ing_list))
                mRlMonth.visibility = View.GONE
                mRlStatus.visibility = View.GONE
                billQueryStatus = BILLTYPE_INCOME
            } else {
                setHeaderCenterTitle(getString(R.string.title_bill_all_list))
                mRlMonth.visibility = View.VISIBLE
                mRlStatus.visibility = View.VISIBLE
            }

            //初始化收入类型标题
            if (BILLTYPE_ALL == billQueryStatus) {
                mTvStatus.text = getString(R.string.bill_type_allstatus)
            } else {
                mTvStatus.text = getStatusText(billQueryStatus)
            }
        }

        // Each click handler receives this activity; ResetClickHandler is passed as it stands.
        mRlMonth.setOnSimpleClickListener(block = BillsListLayoutAction(this))
        mRlStatus.setOnSimpleClickListener(block = WalletBillsLoader(this))
        tv_none_data_handle.setOnSimpleClickListener(block = ResetClickHandler)

        //上拉加载下拉刷新
        initRefreshLayout()
        reloadBills(true)

        // fillBills reads this lateinit fragment, so it must be assigned before any showBills
        // callback arrives.
        mBillListFragment = BillListFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.mFlWalletList, mBillListFragment)
            .commit()
    }

    private fun initRefreshLayout() {
        refreshLayout = findViewById(R.id.dzRefreshLayout)
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setDragRate(0.3F)
        refreshLayout?.setOnLoadMoreListener(WalletBillsRefreshListener(this))
        refreshLayout?.setOnRefreshListener(WalletBillsPullRefreshListener(this))
    }

    private fun showNoData() {
        // True only with no filter at all, for example type ALL and year and month both null; only
        // then is the handle action shown, with the not-available text.
        val allNull = billQueryStatus == BILLTYPE_ALL && year == null && month == null
        include_none_data.visibility = View.VISIBLE
        if (allNull) {
            tv_none_data_handle.visibility = View.VISIBLE
            tv_none_data.text = getString(R.string.not_available)
        } else {
            tv_none_data_handle.visibility = View.GONE
            tv_none_data.text = getString(R.string.not_data)
        }
    }

    override fun showError(content: String) {
        mTvMonth.textColor(this.color(R.color.color_master))
    }

    /**
     * Only true has an effect, enabling the network error state; showBills clears it on the next
     * refreshed page.
     */
    override fun setRefreshing(b: Boolean) {
        if (b) setNetErrorEnable(true)
    }

    override fun setLoadingMore(b: Boolean) {
        // true ends a pull refresh, false ends a load-more.
        if (b) refreshLayout?.finishRefresh() else refreshLayout?.finishLoadMore()
    }

    override fun setEmptyVisible(visible: Boolean) {
        if (visible) setSysErrorEnable(true)
    }

    /**
     * A refresh re-enables load-more and restarts at offset 0; a load-more keeps the offset from
     * the last showBills.
     */
    fun reloadBills(isRefresh: Boolean) {
        if (isRefresh) {
            refreshLayout?.setNoMoreData(false)
            offset = 0
        }
        status?.clear()

        // An unrecognised billQueryStatus adds nothing, so status is sent empty.
        when (billQueryStatus) {
            BILLTYPE_ALL -> {
                status?.add(BILLTYPE_ALL)
            }
            BILLTYPE_INCOME -> status?.add(BILLTYPE_INCOME)
            BILLTYPE_WITHDRAWAL -> status?.add(BILLTYPE_WITHDRAWAL)
            BILLTYPE_REWARD -> status?.add(BILLTYPE_REWARD)
            BILLTYPE_REDUCE -> status?.add(BILLTYPE_REDUCE)
        }
        requestBills(isRefresh)
    }

    private fun requestBills(isRefresh: Boolean) {
        mPresenter.loadBills(
            isRefresh, tradeStatus, status, year, month, limit, offset
        )
    }

    override fun hideLoadingState() {
        mTvStatus.textColor(this.color(R.color.color_master))
    }

    /**
     * Unknown codes fall back to the all-status label, the same as BILLTYPE_ALL.
     */
    private fun getStatusText(billTypeEN: String): String {
        return when (billTypeEN) {
            BILLTYPE_ALL -> getString(R.string.bill_type_allstatus)
            BILLTYPE_INCOME -> getString(R.string.bill_type_income)
            BILLTYPE_WITHDRAWAL -> getString(R.string.bill_type_withdrawal)
            BILLTYPE_REWARD -> getString(R.string.bill_type_reward)
            BILLTYPE_REDUCE -> getString(R.string.bill_type_reduce)
            else -> getString(R.string.bill_type_allstatus)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_list)
        initView2()
        LogAutoHelper.onActivityCreate(this)
    }

    override fun createPresenter(): BillsListPresenter {
        return BillsListPresenter(this, BillRepository())
    }

    /**
     * 0 marks a part as unset. (0,0) shows the all-month label and clears both filters; (Y,0)
     * shows Y and filters by year only; (Y,3) shows "Y-3". (0,3) falls to the last branches,
     * showing "0-3" and storing year 0 and month 3.
     */
    override fun setPageInfo(year: Int, month: Int) {
        if (year == 0 && month == 0) {
            mTvMonth.text = getString(R.string.all_month)
        } else {
            if (month == 0) {
                mTvMonth.text = year.toString()
            } else {
                mTvMonth.text = "$year-$month"
            }
        }

        mTvMonth.textColor(this.color(R.color.color_black))

        // These branches mirror the text above, turning 0 into null for the presenter.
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

        reloadBills(true)
    }

    /**
     * Maps a shown label back to a type code by comparing localized strings. An unmatched label
     * leaves billQueryStatus unchanged but still reloads.
     */
    override fun showMessage(status: String) {
        mTvStatus.text = status
        mTvStatus.textColor(this.color(R.color.color_black))

        when (status) {
            // The plain all label is replaced by the all-status text, so both spellings show the
            // same title.
            getString(R.string.bill_type_all) -> {
                billQueryStatus = BILLTYPE_ALL
                mTvStatus.text = getString(R.string.bill_type_allstatus)
            }
            getString(R.string.bill_type_income) -> billQueryStatus = BILLTYPE_INCOME
            getString(R.string.bill_type_withdrawal) -> billQueryStatus = BILLTYPE_WITHDRAWAL
            getString(R.string.bill_type_reward) -> billQueryStatus = BILLTYPE_REWARD
            getString(R.string.bill_type_reduce) -> billQueryStatus = BILLTYPE_REDUCE
        }
        reloadBills(true)
    }

    /**
     * which 0 highlights the month selector and any other value the status selector. Showing also
     * dims the list background; hiding resets both selectors and clears the dim.
     */
    override fun setLoadState(shouldShow: Boolean, which: Int) {
        if (shouldShow) {
            if (which == 0) {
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

    override fun showBills(
        shouldRefresh: Boolean,
        page: Int,
        total: Int,
        mOffset: Int,
        bills: List<BillsBean>
    ) {
        // A refreshed page clears both error states and the cached list before rendering, and a
        // load-more page only ends the load-more animation.
        if (shouldRefresh) {
            setNetErrorEnable(false)
            setSysErrorEnable(false)
            mDataList.clear()
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
        // The presenter decides the next offset, so the next load-more resumes from it.
        offset = mOffset
        this.fillBills(total, bills, shouldRefresh)
    }

    private fun fillBills(autoAdd: Int, result: List<BillsBean?>, refresh: Boolean) {
        // autoAdd carries total; a total of 0 or less stops further load-more.
        if (autoAdd <= 0) refreshLayout?.finishLoadMoreWithNoMoreData()
        // IDs continue after the items the fragment already holds, or restart on refresh
        var currentId = mBillListFragment.getResourceDataSize()
        if (refresh) currentId = 0
        val itemList = ArrayList<Any>()
        for (i in currentId until currentId + result.size) {
            // A null element throws here.
            result[i - currentId]!!.ID = i
            itemList.add(result[i - currentId]!!)
        }
        // A refresh replaces the fragment's list and toggles the empty view, while a load-more
        // appends without touching it.
        if (refresh) {
            if (itemList.size > 0) {
                include_none_data.visibility = View.GONE
            } else {
                showNoData()
            }
            mBillListFragment.setBillList(itemList)
        } else {
            mBillListFragment.showBillList(itemList)
        }
    }
}
