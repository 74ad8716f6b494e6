/*
 * Describes an order cancellation: reason code, remark, location string and order id, all nullable
 * and null until set.
 */
package com.evtarix.base.driver.model.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class OrderCancelRequest : Serializable {
    /**
     * 取消订单原因代码
     */
    var code: Int? = null

    /**
     * 取消备注
     */
    var cancelRemark: String? = null

    /**
     * 位置
     */
    var location: String? = null

    var orderId: String? = null
}
