/*
 * Holds one latitude and longitude vertex, and is Serializable because HotMapItemBean keeps a list
 * of these.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HotPoints(
    var lat: Double,
    var lon: Double
) : Serializable
