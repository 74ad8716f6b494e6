/*
 * Decides whether the driver's current position, read from LocationManager, is close enough to an
 * order's start or end address. Each check turns the current location and the address's lat/lng
 * strings into AMap LatLng points, measures them with calculateDistance and compares the result
 * with the threshold in the mutable config. A missing location, a null address, empty coordinates
 * or a null config all make the check pass.
 */
package unnamed

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.evtarix.base.driver.bean.OrderInfoBean

class ArriveDistanceChecker(var config: ArriveConfig? = null) {

    fun isWithinEndDistance(addrs: OrderInfoBean.Addrs?): Boolean {
        val currentLoc = LocationManager.getInstance.getCurrentLocation()
        val currentLatLng = currentLoc?.let { LatLng(it.latLon.latitude, it.latLon.longitude) }

        val endLatLng = if (addrs != null && addrs.lat.isNotEmpty() && addrs.lng.isNotEmpty()){
            LatLng(addrs.lat.toDouble(), addrs.lng.toDouble())
        } else null

        return if (currentLatLng != null && endLatLng != null){
            val currentDistance = calculateDistance(currentLatLng, endLatLng)
            if (config != null){
                when {
                    // The comparison is strict: with arriveEndDistance 100.0, a distance of 100.0
                    // gives false and 99.9 gives true, so a zero threshold never passes.
                    config!!.arriveEndDistance > currentDistance -> true
                    else -> false
                }
            } else true
        } else true
    }

    fun isWithinStartDistance(addrs: OrderInfoBean.Addrs?): Boolean {
        val currentLoc = LocationManager.getInstance.getCurrentLocation()
        val currentLatLng = currentLoc?.let { LatLng(it.latLon.latitude, it.latLon.longitude) }

        val startLatLng = if (addrs != null && addrs.lat.isNotEmpty() && addrs.lng.isNotEmpty()) {
            LatLng(addrs.lat.toDouble(), addrs.lng.toDouble())
        } else null

        return if (currentLatLng != null && startLatLng != null){
            val currentDistance = calculateDistance(currentLatLng, startLatLng)
            if (config != null){
                when {
                    // Uses arriveStartDistance under the same strict rule; both thresholds default
                    // to 0.0 in ArriveConfig.
                    config!!.arriveStartDistance > currentDistance -> true
                    else -> false
                }
            } else true
        } else true
    }


    // 计算两个坐标点之间的距离
    fun calculateDistance(currentLatLng: LatLng, finalLatLng: LatLng): Double {
        return Math.abs(AMapUtils.calculateLineDistance(currentLatLng, finalLatLng).toDouble())
    }

    class ArriveConfig (
        var arriveStartDistance: Double = 0.0,
        var arriveEndDistance: Double = 0.0
    )

}
