/*
 * A click listener that needs its activity to be an OrderProcessActivity: the cast runs after the
 * dialog is dismissed, so a null or other activity throws at that point and the dialog stays
 * closed.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

// 关闭dialog并重新查询订单取消次数
class DialogCancelClickListener(
    private val dialog: Dialog,
    private val activity: Activity?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        val orderProcessActivity: OrderProcessActivity = activity as OrderProcessActivity
        orderProcessActivity.getOrderCancelCounts()
    }
}
