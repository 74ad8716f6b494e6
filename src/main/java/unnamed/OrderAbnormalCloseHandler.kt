/*
 * Click function that finishes the order-abnormal activity and ignores the clicked TextView.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.order.ui.OrderAbnormalActivity

class OrderAbnormalCloseHandler(private val activity: OrderAbnormalActivity) : (TextView) -> Unit {
    override fun invoke(user: TextView) {
        activity.finish()
    }
}
