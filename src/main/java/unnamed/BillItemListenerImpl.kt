/*
 * Handles clicks from bill list rows. It either opens order or withdrawal details, or expands and
 * collapses a detail row placed directly below a bill in the adapter.
 */
package unnamed

import com.evtarix.base.driver.bean.BillListBean
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.BillsChildBean
import com.torrofen.spcar.app.module.bill.adapter.BillListAdapter

internal class BillItemListenerImpl(
    val adapter: BillListAdapter
) : BillSelectCallback {

    override fun onBillIdSelect(orderId: String) {

        val ctx = adapter.mContext

        // Navigation is skipped when the adapter has no context.
        ctx?.let { AppNavigator.openOrderDetail(it, orderId) }
    }

    override fun onBillIdDetail(withdrawalId: String) {
        AppNavigator.openReflectWeb(adapter.activity, withdrawalId)
    }

    override fun onBillDetail(item: BillListBean.BillsBean) {
        val pruneIdx = adapter.findPositionByBillId(item.ID)
        // A result of -1 means the bill is not in the list; otherwise the child row right after
        // the bill is removed.
        if (pruneIdx != -1) {
            adapter.removeItem(pruneIdx + 1)
        }
    }

    override fun onBillSelect(item: BillListBean.BillsBean) {
        val insertIdx = adapter.findPositionByBillId(item.ID)

        if (insertIdx != -1) {
            val insertItem = BillsChildBean()
            insertItem.orderId = item.orderId

            // Earnings rows show the order charge in the detail layout; every other type shows its
            // remark and type in the remark layout.
            if (item.type == "ORDER_EARN") {
                insertItem.childType = R.layout.item_blance_detail
                insertItem.orderCharge = item.orderCharge
            } else {
                insertItem.childType = R.layout.item_blance_remark
                insertItem.remark = item.remark
                insertItem.type = item.type
            }

            adapter.insertChild(insertItem, insertIdx + 1)
        }
    }
}
