package com.evtarix.base.driver.bean

import androidx.annotation.Keep

/**
 * Keep preserves the property names so they still match the data keys.
 */
@Keep
data class Tag(
    var name: String,
    var type: String,
)
