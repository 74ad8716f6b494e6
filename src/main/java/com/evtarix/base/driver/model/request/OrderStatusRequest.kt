/*
 * Pairs an order id with a location string, both defaulting to empty.
 */
package com.evtarix.base.driver.model.request

import androidx.annotation.Keep

@Keep
class OrderStatusRequest(
    var location: String = "",
    var orderId: String = ""
)
