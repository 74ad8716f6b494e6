/*
 * Decides whether a new GPS fix in a LocationChange is accepted by comparing it with the last fix.
 * Checks run in order, and the first one that fails rejects the fix: speed, distance against
 * elapsed local time, and accuracy. Differences in device time then decide. Large gaps fall
 * through to a comparison of accuracy and provider. clear() has no state to reset.
 */
package unnamed

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng

open class GpsPointFilter : MessageFilter {

    override fun clear() {

    }

    override fun accepts(info: LocationChange): Boolean {
        SdkLogger.logWithTag(MeterConfig.TAG_GPS_METER,"速度 "+info.currentLocation.speed + "米/秒")
        //速度大了
        if (info.currentLocation.speed > MeterConfig.CAR_MAX_SPEED) {
            SdkLogger.logWithTag(MeterConfig.TAG_GPS_METER,"速度过大，超过了" + MeterConfig.CAR_MAX_SPEED + "米/秒")
            return false
        }
        val internalTimes = info.currentLocation.localTime - info.lastLocation.localTime
        SdkLogger.logWithTag(MeterConfig.TAG_GPS_METER,"internalTimes :  " + internalTimes)
        //速度极限距离
        val maxDistance = internalTimes / 1000f * MeterConfig.CAR_MAX_SPEED
        //当前距离
        val distance = AMapUtils.calculateLineDistance(LatLng(info.lastLocation.latLon.latitude, info.lastLocation.latLon.longitude), LatLng(info.currentLocation.latLon.latitude, info.currentLocation.latLon.longitude))
        SdkLogger.logWithTag(MeterConfig.TAG_GPS_METER,"距离，distance = $distance,MaxDistance = $maxDistance")
        // A distance of zero, meaning the position did not change, is rejected.
        if (distance <= 0) {
            return false
        }
        if (distance > maxDistance) {
            SdkLogger.logWithTag(MeterConfig.TAG_GPS_METER,"距离过大，distance = $distance,MaxDistance = $maxDistance")
            return false
        }

        if (info.currentLocation.accuracy > info.accuracy || info.currentLocation
                        .accuracy < 0
        ) {
            SdkLogger.logWithTag(MeterConfig.TAG_GPS_METER,"定位回调过来，定位精度为：" + info.currentLocation.accuracy + "， 太差，容易漂移，也丢弃掉!!!")
            return false
        }
        //设备时间差
        val updateTimes = info.currentLocation.deviceTime - info.lastLocation.deviceTime
        // A device time more than MAX_UPDATE_LOCATION_INTERNAL behind the last fix is rejected.
        // Any gap from that negative bound up to the positive bound is accepted outright.
        if (updateTimes < -1 * MeterConfig.MAX_UPDATE_LOCATION_INTERNAL) {
            return false
        }
        if (updateTimes <= MeterConfig.MAX_UPDATE_LOCATION_INTERNAL) {
            return true
        }
        val isLost = updateTimes > 0
        val isAccuracyWorse = info.currentLocation.accuracy - info.lastLocation.accuracy > 0
        val isAccuracyBetter = info.currentLocation.accuracy - info.lastLocation.accuracy < 0
        val isWorseThanMin = info.currentLocation.accuracy - info.lastLocation.accuracy > info
                .accuracy
        val sameSource = info.currentLocation.provider == info.lastLocation.provider
        /* Determine location quality using a combination of timeliness and accuracy */
        return if (isAccuracyBetter) {
            true
        } else if (isLost && !isAccuracyWorse) {
            true
        } else if (isLost && !isWorseThanMin && sameSource) {
            true
        } else {
            false
        }
    }
}
