package unnamed

import com.evtarix.base.driver.bean.OrderInfoBean

/**
 * Status label and colour group of an order (OrderStatusButton): primary = in progress or waiting
 * for payment, secondary = paid / finished, tertiary = cancelled.
 */
object OrderStatusHelper {

    fun getStatusText(orderInfoBean: OrderInfoBean): String = OrderStatus.getProgressText(orderInfoBean.status)

    fun isPrimaryStatus(status: String?): Boolean = status != null && !OrderStatus.isFinished(status) && !OrderStatus.isCanceled(status) &&
        OrderStatus.getProgressText(status).isNotEmpty()

    fun isSecondaryStatus(status: String?): Boolean = status != null && OrderStatus.isFinished(status)

    fun isTertiaryStatus(status: String?): Boolean = status != null && OrderStatus.isCanceled(status)
}
