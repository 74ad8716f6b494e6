/*
 * Request body carrying a city code and coordinates as strings.
 */
package com.evtarix.base.driver.bean.request

import androidx.annotation.Keep

@Keep
class HotMapRequest(val cityCode: String, var lat: String, var lon: String)
