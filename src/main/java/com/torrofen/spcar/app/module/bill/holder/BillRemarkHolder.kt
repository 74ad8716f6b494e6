/*
 * Binds the remark row beneath an expanded bill, storing orderId and the callback for the detail
 * link's click action set in init.
 */
package com.torrofen.spcar.app.module.bill.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.BillsChildBean
import unnamed.BillRemarkClickAction
import unnamed.BillSelectCallback
import unnamed.setOnSimpleClickListener

/**
 * @desc 账单备注的childHolder
 **/
class BillRemarkHolder constructor(itemView: View) :
    BaseRecycleViewAdapter.BaseViewHolder(itemView) {
    private val remarkView: TextView = itemView.findViewById(R.id.tv_bill_remark)
    private val detailLayout: LinearLayout = itemView.findViewById(R.id.ll_order_detail)
    var listener: BillSelectCallback? = null
    var orderId: String? = null

    init {
        detailLayout.setOnSimpleClickListener(block = BillRemarkClickAction(this))
    }

    fun bind(data: BillsChildBean, listener: BillSelectCallback?) {
        this.orderId = data.orderId
        this.listener = listener
        // The order-detail link appears only for ORDER_REDUCE, ComplainRefund and ComplainReduce;
        // for other types it is hidden and takes no space.
        val showDetail =
            data.type == "ORDER_REDUCE" ||
                    data.type == "ComplainRefund" ||
                    data.type == "ComplainReduce"
        detailLayout.visibility = if (showDetail) View.VISIBLE else View.GONE

        //设置item备注
        remarkView.text = null
        data.remark?.let {
            remarkView.text = it
            return
        }
    }
}
