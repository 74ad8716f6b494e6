/*
 * Shows the cost breakdown of one order under an expanded bill. bind stores orderId and the
 * callback on the holder, which init hands to the row's click listener, and then rebuilds the cost
 * list.
 */
package com.torrofen.spcar.app.module.bill.holder

import android.view.View
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.BillsChildBean
import com.torrofen.spcar.app.view.OrderCostView
import unnamed.BillDetailClickListener
import unnamed.BillSelectCallback
import unnamed.CostItem
import unnamed.setOnSimpleClickListener

/**
 * @desc 账单明细的childHolder
 **/
class BillDetailHolder constructor(itemView: View) :
    BaseRecycleViewAdapter.BaseViewHolder(itemView) {
    var orderId: String? = null
    var listener: BillSelectCallback? = null
    private val orderCostView: OrderCostView

    /**
     * Reused across binds and cleared on each one, so a recycled holder never appends to the
     * previous order's items.
     */
    private val costItems = ArrayList<CostItem>()

    init {
        orderCostView = itemView.findViewById(R.id.orderPayCostView)
        itemView.setOnSimpleClickListener(block = BillDetailClickListener(this))
    }

    fun bind(data: BillsChildBean, listener: BillSelectCallback) {
        this.orderId = data.orderId
        this.listener = listener
        costItems.clear()
        data.orderCharge?.let {
            // The trip amount is always listed, but toll and parking only when above zero; toll 0
            // and parking 500 give two items, trip and parking.
            costItems.add(CostItem(CostItem.TYPE_TRIP, it.tripAmount))
            if (it.tollFee > 0) costItems.add(CostItem(CostItem.TYPE_TOLL, it.tollFee))
            if (it.parkFee > 0) costItems.add(CostItem(CostItem.TYPE_PARKING, it.parkFee))
            orderCostView.addCostItems(
                datas = costItems,
                textSize = 14,
                topMargin = 8,
                colorId = R.color.color_80black
            )
        }
    }
}
