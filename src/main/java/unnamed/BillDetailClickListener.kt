/*
 * Forwards a click on a bill detail row to the holder's listener with its order id. It does
 * nothing when the id is null or empty or when no listener is set.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.torrofen.spcar.app.module.bill.holder.BillDetailHolder

/**
 * 账单详情的点击事件
 */
class `BillDetailClickListener` (private val holder: BillDetailHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        if (TextUtils.isEmpty(holder.orderId)) {
            return
        }
        val listener = holder.listener ?: return
        listener.onBillIdSelect(holder.orderId!!)
    }

}
