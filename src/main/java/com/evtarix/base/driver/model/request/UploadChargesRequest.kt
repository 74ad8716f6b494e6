/*
 * Request body pairing an order id and location with a list of charges, each an integer amount,
 * type and descriptions.
 */
package com.evtarix.base.driver.model.request

import androidx.annotation.Keep

@Keep
class UploadChargesRequest {
    var orderId: String? = null
    var location: String? = null
    var orderCharges: List<OrderCharges>? = null

    @Keep
    class OrderCharges {
        var amount = 0
        var chargeType: String? = null
        var descriptions: String? = null
    }
}
