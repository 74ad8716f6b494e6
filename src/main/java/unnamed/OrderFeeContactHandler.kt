/*
 * Whatever layout is clicked, opens the valuation rule page for the captured order's orderId.
 */
package unnamed

import android.widget.LinearLayout

import com.evtarix.base.driver.bean.OrderInfoBean
import com.torrofen.spcar.app.module.order.ui.OrderFeeDetailActivity

/**
 * 订单费用相关的点击事件的回调
 */
class OrderFeeContactHandler(
    private val activity: OrderFeeDetailActivity,
    private val orderBean: OrderInfoBean) : ((LinearLayout) -> Unit){

    /**
     * 计费规则
     */
    fun onContactClick(
        view: LinearLayout?
    ) {
        // 查看计价规则
        AppNavigator.openValuationRule(
            activity,
            orderBean.orderId)
    }

    /**
     * invoke only forwards to onContactClick, so both entry points behave the same way.
     */
    override fun invoke(p1: LinearLayout) {
        onContactClick(p1)
    }
}
