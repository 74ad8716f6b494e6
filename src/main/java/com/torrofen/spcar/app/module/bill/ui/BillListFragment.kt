/*
 * Fragment that shows bill items in a RecyclerView taken from a shared recycler layout. initView
 * attaches a vertical linear layout manager and an adapter whose item view types come from
 * BillItemTypeResolver. Callers then append with showBillList, replace with setBillList, or read
 * the item count. All three need initView to have run first, because the adapter is lateinit.
 */
package com.torrofen.spcar.app.module.bill.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtarix.base.common.base.BaseCommonFragment
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.adapter.BillListAdapter
import unnamed.BillItemTypeResolver

/**
 * 账单列表 fragment
 */
class BillListFragment : BaseCommonFragment() {

    private var recyclerView: RecyclerView? = null
    private lateinit var mBillListAdapter: BillListAdapter

    companion object {}

    override fun getLayoutId() = R.layout.common_recycler_view

    /**
     * Does nothing, so data reaches this fragment only through the public list methods.
     */
    override fun lazyLoad(isVisibleToUser: Boolean) {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        recyclerView = mRootView?.findViewById(R.id.mRecyclerView)
        // activity!! throws if the fragment is not attached when the views are built.
        mBillListAdapter = BillListAdapter(ArrayList(), activity!!).apply {
            setOnItemViewTypeMapping(BillItemTypeResolver())
        }
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mBillListAdapter
        }
    }

    fun showBillList(billList: List<Any>) {
        // The incoming list must really be an ArrayList, or this cast throws ClassCastException.
        mBillListAdapter.appendDatas(billList as ArrayList<Any>, true)
    }

    fun getResourceDataSize(): Int = mBillListAdapter.getDatas().size
    fun setBillList(billList: ArrayList<Any>) {
        mBillListAdapter.setDatas(billList, true)
    }

}
