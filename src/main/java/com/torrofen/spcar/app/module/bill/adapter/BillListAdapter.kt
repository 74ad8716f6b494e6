/*
 * Drives a RecyclerView over a mixed list of BillsBean parent rows and BillsChildBean child rows,
 * using layout resource ids as view types. An optional ViewTypeMapper supplies the type,
 * createHolder inflates that id and picks the matching holder, and onBindViewHolder casts each
 * item by holder class. Expanding and collapsing works by inserting or removing child rows in
 * mDatas through insertChild and removeItem. Both also refresh the row above.
 */
package com.torrofen.spcar.app.module.bill.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.evtarix.base.driver.bean.BillListBean.BillsBean
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.BillsChildBean
import com.torrofen.spcar.app.module.bill.holder.BillDetailHolder
import com.torrofen.spcar.app.module.bill.holder.BillParentHolder
import com.torrofen.spcar.app.module.bill.holder.BillRemarkHolder
import unnamed.BillItemListenerImpl

/**
 * Bill list adapter with two kinds of items:
 * 1. Parent item (BillsBean) - a single account change record
 * 2. Child item (BillsChildBean) - the expanded details under a parent item
 */
class BillListAdapter(
    datas: MutableList<Any>,
    var activity: FragmentActivity
) : BaseRecycleViewAdapter<Any, BaseRecycleViewAdapter.BaseViewHolder>(datas) {

    /**
     * Strategy interface for resolving view type by data source.
     */
    fun interface ViewTypeMapper {
        /**
         * Must return a layout id that createHolder handles, because the view type is inflated
         * as-is.
         */
        fun viewTypeOf(item: Any): Int
    }

    /**
     * Stays null until setOnItemViewTypeMapping is called; while null, getItemViewType falls back
     * to the base adapter.
     */
    private var itemViewTypeMapping: ViewTypeMapper? = null

    private val bindHelper: BillItemListenerImpl = BillItemListenerImpl(this@BillListAdapter)

    override fun getItemViewType(position: Int): Int {
        return itemViewTypeMapping?.viewTypeOf(mDatas[position])
            ?: super.getItemViewType(position)
    }

    // Set the view type mapper.
    fun setOnItemViewTypeMapping(mapping: ViewTypeMapper?) {
        this.itemViewTypeMapping = mapping
    }

    override fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is both the switch key and the layout passed to inflate, so any id not listed
        // here goes to onCreateViewHolder.
        return when (viewType) {
            // Parent item layout
            R.layout.item_blance_parent -> BillParentHolder(
                inflater.inflate(viewType, parent, false),
                getDatas()
            )

            // Expanded detail layout
            R.layout.item_blance_detail -> BillDetailHolder(inflater.inflate(viewType, parent, false))

            // Remark layout
            R.layout.item_blance_remark -> BillRemarkHolder(inflater.inflate(viewType, parent, false))

            else -> onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = mDatas[position]
        // If a holder and its item don't match, the cast throws ClassCastException; holders of
        // other classes are left unbound.
        when (holder) {
            is BillParentHolder -> {
                holder.bind(data = data as BillsBean, listener = bindHelper)
            }

            is BillRemarkHolder -> {
                holder.bind(data = data as BillsChildBean, listener = bindHelper)
            }

            is BillDetailHolder -> {
                holder.bind(data = data as BillsChildBean, listener = bindHelper)
            }
        }
    }

    // Insert a child item.
    fun insertChild(data: BillsChildBean, position: Int) {
        mDatas.add(position, data)
        // Refreshing position - 1 rebinds the row just above, e.g. inserting at 4 redraws row 3 so
        // its arrow and follow line update.
        notifyItemInserted(position)
        notifyItemChanged(position - 1)
    }

    // Remove a child item.
    fun removeItem(position: Int) {
        // Notifies the row above while indexes are still unchanged; removing at 5 redraws row 4.
        notifyItemChanged(position - 1)
        mDatas.removeAt(position)
        notifyItemRemoved(position)
    }

    // Find the position of a bill by its ID.
    fun findPositionByBillId(orderId: Int): Int {
        val size = mDatas.size
        // Linear scan that skips child rows; the first BillsBean whose ID equals the argument
        // wins, otherwise -1.
        for (position in 0 until size) {
            val data = mDatas[position]
            if (data is BillsBean && data.ID == orderId) {
                return position
            }
        }
        return -1
    }
}
