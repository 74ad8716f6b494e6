/*
 * Bundles the status, bill and charges requests for ending a trip, with a valuation source string
 * that defaults to SERVER.
 */
package com.evtarix.base.driver.model.request

import androidx.annotation.Keep

@Keep
class EndTripRequest {

    companion object EndTripSourceTypes {
        var SOURCE_CLIENT = "CLIENT"
        var SOURCE_SERVER = "SERVER"
    }

    /**
     * 计价来源，计价来源 CLIENT 是客户端 SERVER 是服务端
     */
    var valuationSource: String = EndTripSourceTypes.SOURCE_SERVER

    /**
     * All three sub-requests start null and stay null until the caller assigns them.
     */
    var orderStatusRequest: OrderStatusRequest? = null
    var orderBillRequest: OrderBillRequest? = null
    var orderChargesRequest: UploadChargesRequest? = null
}
