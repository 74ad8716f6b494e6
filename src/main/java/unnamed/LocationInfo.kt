package unnamed

import com.ixdevan.model.DZLatLon

/**
 * One location fix as the app uses it (copied from AMap's AMapLocation by LocationManager).
 * localTime is when the fix was received here; deviceTime is the fix's own time.
 */
class LocationInfo(var latLon: DZLatLon) {
    var cityCode: String = ""
    var city: String = ""
    var provider: String = ""
    var accuracy: Float = 0f
    var altitude: Double = 0.0
    var speed: Float = 0f
    var bearing: Float = 0f
    var satellites: Int = 0
    var gpsAccuracyStatus: Int = 0
    var address: String = ""
    var street: String = ""
    var poiName: String = ""
    var aoiName: String = ""
    var locationType: Int = 0
    var deviceTime: Long = 0L
    var localTime: Long = System.currentTimeMillis()

    override fun toString(): String {
        return "LocationInfo(latLon=$latLon, cityCode='$cityCode', provider='$provider', accuracy=$accuracy, speed=$speed, deviceTime=$deviceTime)"
    }
}
