/*
 * Click action for the fee detail screen that calls showWithMask on the angle icon and on the
 * error-handling question section.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.ui.OrderFeeDetailActivity
import kotlin.jvm.internal.Lambda

internal class OrderFeeViewAction(
    private val activity: OrderFeeDetailActivity
) : Lambda<Unit>(1),
    Function1<ImageView, Unit> {

    override fun invoke(it: ImageView) {
        toggleErrorSection(it)
    }

    fun toggleErrorSection(angle: ImageView) {
        // Both views are looked up by id on the activity rather than taken from the parameter.
        activity.showWithMask(activity.findViewById<ImageView>(R.id.iv_order_angle))
        activity.showWithMask(activity.findViewById<LinearLayout>(R.id.ll_order_error_dispose_question))
    }
}
