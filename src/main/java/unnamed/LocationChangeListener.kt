package unnamed

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener

/**
 * AMap's callback for LocationManager: a good fix goes to the listeners; without one, the
 * listeners are told at most once a minute that the location is stale.
 */
class LocationChangeListener(private val manager: LocationManager) : AMapLocationListener {

    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            manager.dispatchLocation(location)
        } else if (manager.isRefreshDue) {
            manager.notifyListenersStale()
        }
    }
}
