/*
 * Carries a cancelled-order count and an order acceptance rate, with the rate held as a string.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class CancelCountsBean(
    val cancelCounts: Int,//取消订单数
    val driverGetOrderProbability: String//司机接单率
)
