/*
 * Handles a tap on the bill row bound to a BillParentHolder, using the holder's expandedBill. The
 * three withdrawal brokerage and refund types are ignored. Order earnings and withdrawals pass
 * their id to the holder's listener. Any other bill toggles its isExpand flag.
 */
package unnamed

import android.view.View
import com.evtarix.base.driver.bean.BillListBean
import com.torrofen.spcar.app.module.bill.holder.BillParentHolder

/**
 *  账单条目点击事件
 */
class BillItemClickListener(private val holder: BillParentHolder) :
    Function1<View, Unit> {

    override fun invoke(view: View) {
        val billItem: BillListBean.BillsBean = holder.expandedBill ?: return
        if (billItem.type == "WITHDRAWAL_BROKERAGE" ||
            billItem.type == "WITHDRAWAL_REFUND" || billItem.type == "WITHDRAWAL_BROKERAGE_REFUND") {
            return
        }

        // 点击具体订单账单
        if (billItem.type == "ORDER_EARN") {
            val orderId = billItem.orderId
            if (orderId != null) {
                holder.listener?.onBillIdSelect(orderId)
            }
            return
        }

        // 提现账单
        if (billItem.type == "WITHDRAWAL") {
            val withdrawalId = billItem.withdrawalId
            if (withdrawalId != null) {
                holder.listener?.onBillIdDetail(withdrawalId)
            }
            return
        }

        // Before the tapped bill is toggled, a different bill found expanded in holder.datas is
        // reported through onBillDetail and collapsed, so the earlier open row closes.
        val oldExpandedBill = holder.findExpandedBill(holder.datas)
        if (oldExpandedBill != null && oldExpandedBill.ID != billItem.ID) {
            holder.listener?.onBillDetail(oldExpandedBill)
            oldExpandedBill.isExpand = false
        }

        if (billItem.isExpand) {
            holder.listener?.onBillDetail(billItem)
            billItem.isExpand = false
        } else {
            holder.listener?.onBillSelect(billItem)
            billItem.isExpand = true
        }

    }

}
