/*
 * Holds a boolean flag paired with an order identifier, both mutable.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class OrderCheckBean(
    var flag: Boolean,
    var orderId: String,
)
