/*
 * Passes the holder's order id to its listener on a remark click; a null or empty id, or a missing
 * listener, ends the click silently.
 */
package unnamed

import android.text.TextUtils
import android.widget.LinearLayout
import com.torrofen.spcar.app.module.bill.holder.BillRemarkHolder

/**
 * Click listener for the remark button.
 */
internal class BillRemarkClickAction(private val holder: BillRemarkHolder) : (LinearLayout) -> Unit {
  override fun invoke(v: LinearLayout) {
    if (TextUtils.isEmpty(holder.orderId)) return
    val listener = holder.listener ?: return
    listener.onBillIdSelect(holder.orderId!!)
  }
}
