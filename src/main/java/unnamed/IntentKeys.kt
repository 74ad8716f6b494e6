/*
 * Holds string key constants for grab success info, order id, cancellation type and reason, and
 * upgrade info.
 */
package unnamed

object IntentKeys {

    // 自动抢单成功
    val AUTO_GRAB_SUCCESS_INFO = "autoGrabSuccessInfo"

    // 手动加单成功
    val MANUAL_GRAB_SUCCESS_INFO = "manualGrabSuccessInfo"

    val ORDER_ID = "orderId"

    // 取消订单类型
    val CANCEL_ORDER_TYPE = "cancelOrderType"

    // 取消原因
    val CANCEL_ORDER_REASON = "cancelOrderReason"

    // 升级信息
    val AUTO_UPGRADE_INFO = "upGradeInfo"

}
