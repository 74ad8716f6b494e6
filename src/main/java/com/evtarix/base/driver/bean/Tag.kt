/*
 * Pairs a tag name with its type string, serializable through Java serialization.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Tag(
    var name: String,
    var type: String,
) : Serializable
