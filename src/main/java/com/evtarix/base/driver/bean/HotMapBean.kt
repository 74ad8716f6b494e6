/*
 * Groups hot-map areas with an address and a time value, and the areas list may be null.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class HotMapBean(
    var areas: List<HotMapItemBean>?,
    var address: String,
    var time: Long
)
