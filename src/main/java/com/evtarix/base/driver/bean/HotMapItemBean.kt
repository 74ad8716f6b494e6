/*
 * Describes one hexagonal area by hexId, corner points, level, order count and status, and is
 * Serializable like the HotPoints it holds.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HotMapItemBean(
    var address: String?,
    var cityCode: String,
    var hexId: String,
    var hexagonPoints: List<HotPoints>,
    var level: Int,
    var orderNumber: Int,
    var status: Int,
    var isAreaIncludePoint: Int
) : Serializable
