/*
 * Camera state that pairs a zoom level with a target built from latitude and longitude.
 */
package com.evtarix.base.common.map

import androidx.annotation.Keep
import com.ixdevan.model.DZLatLon

@Keep
class DZCameraPosition(latitude: Double, longitude: Double, val zoom: Float) {
    val target: DZLatLon = DZLatLon(latitude, longitude)
}
