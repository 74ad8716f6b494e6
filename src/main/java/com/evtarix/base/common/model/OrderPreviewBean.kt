/*
 * Describes an order preview as nested Serializable records: grab settings, and the order itself
 * with its id, optional origin and destination, distance, rate and tags.
 */
package com.evtarix.base.common.model

import androidx.annotation.Keep

import java.io.Serializable

 @Keep
class OrderPreviewBean(val grabInfo: GrabInfo,
                        val orderInfo : OrderInfo):
    Serializable {

    @Keep
    data class GrabInfo(
        val broadcast: String,
        val distance: Int,
        val grabMills: Int,
        val waitMills: Int,
        val watchMills: Int
    ):Serializable

    /**
     * This nested OrderInfo is a separate type from the Parcelable OrderInfo in the same package.
     * Inside OrderPreviewBean, the name refers to this nested one.
     */
    @Keep
    data class OrderInfo(
        val orderId: String,
        val destination: Destination?,
        val distance: Int,
        val driverDynamicRate: Double,
        val origin: Destination?,
        val tags: List<Tag>
    ):Serializable

    @Keep
    data class Destination(
        val address: String,
        val lat: Double,
        val lng: Double,
        val name: String
    ):Serializable

    @Keep
    data class Tag(
        val name: String,
        val type: String
    ):Serializable
}
