/*
 * Click handler that can be passed as a (View) -> Unit function. On each click it looks up the
 * views with ids iv_order_angle and ll_order_error_dispose_question in the order fee detail
 * activity and hands each one to the activity's hideWithMask.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrofen.spcar.app.module.order.ui.OrderFeeDetailActivity

class ErrorDisposeToggle (private val activity: OrderFeeDetailActivity) : (View) -> Unit {
    /**
     * 异议处理点击
     */
    fun toggleErrorDispose(view: View) {
        val ivOrderAngle = activity.findViewById<ImageView>(R.id.iv_order_angle)
        activity.hideWithMask(ivOrderAngle)
        val llOrderErrorDisposeQuestion = activity.findViewById<LinearLayout>(R.id.ll_order_error_dispose_question)
        activity.hideWithMask(llOrderErrorDisposeQuestion)
    }

    /**
     * Lets an instance stand in for a click lambda; the clicked view is never used.
     */
    override fun invoke(p1: View) = toggleErrorDispose(p1)

}
