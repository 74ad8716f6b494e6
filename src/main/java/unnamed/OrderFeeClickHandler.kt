/*
 * A click on any TextView opens the fee detail screen for the order bean captured when the handler
 * was built.
 */
package unnamed

import android.widget.TextView

import com.evtarix.base.driver.bean.OrderInfoBean
import com.torrofen.spcar.app.module.order.ui.OrderDetailActivity
import com.torrofen.spcar.app.module.order.ui.OrderFeeDetailActivity

/**
 * 点击事件的回调，用于响应点击事件
 */
class OrderFeeClickHandler(
    private val orderBean: OrderInfoBean,
    private val orderDetailActivity: OrderDetailActivity
) : (TextView) -> Unit {
    override fun invoke(p1: TextView) {
        onFeeDetailClick(p1)
    }

    /**
     * 点击“订单明细”回调
     */
    fun onFeeDetailClick(
        view: TextView?) {
        // The clicked view is never read and may be null. The captured detail activity is the one
        // used to start the fee screen.
        OrderFeeDetailActivity.start(
            orderDetailActivity,
            orderBean)
    }
}
