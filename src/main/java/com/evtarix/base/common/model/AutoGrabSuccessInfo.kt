/*
 * Serializable record of an order id with its start and end addresses.
 */
package com.evtarix.base.common.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AutoGrabSuccessInfo(
    val orderId: String, val startAddr: String, val endAddr: String
) : Serializable
