/*
 * Wraps an AMap location client in a lazily created singleton: start and stop configure and drive
 * the client, and each fix passed to dispatchLocation is stored as the latest location and fanned
 * out as LocationInfo to registered listeners. Listeners sit in a copy-on-write list and are
 * always iterated over snapshot copies, so adding or removing during dispatch does not disturb the
 * loop. A newly added listener at once receives the last dispatched fix if one exists. The last
 * coordinates can also be saved to preferences as latitude%longitude text and parsed back.
 */
package unnamed

import android.text.TextUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.ixdevan.model.DZLatLon
import java.util.concurrent.CopyOnWriteArrayList

class LocationManager {
    var locationClient: AMapLocationClient? = null
    var clientOption: AMapLocationClientOption? = null
    /**
     * Created on first access; addListener's contains check keeps entries unique.
     */
    private val mListeners by lazy { CopyOnWriteArrayList<LocationListener>() }
    /**
     * One listener instance is set on the client, so the same object can later be unregistered.
     */
    private val locationListener = LocationChangeListener(this)
    private var lastLocation: AMapLocation? = null
    /**
     * Starts at construction time, so isRefreshDue first returns true more than 60 seconds after
     * creation.
     */
    private var lastUpdateTime = System.currentTimeMillis()

    private val locationMode: AMapLocationClientOption.AMapLocationMode
        get() {
            // The first comparison is between equal literals, so this getter returns
            // Hight_Accuracy before the preference is read.
            if ("release" == "release" || "spcarApp" == "spcarMirror") {
                return AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            }

            return if (PreferenceHelper.getInt("CURRENT_LOCATION_MODE") != 1) {
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            } else AMapLocationClientOption.AMapLocationMode.Device_Sensors
        }

    interface LocationListener {
        fun onLocationChanged(location: LocationInfo)
        fun onLocationStale()
    }
    /**
     * Tells every listener the location is stale, iterating over a snapshot copy of the list.
     */
    fun notifyListenersStale() {
        val iterator = CopyOnWriteArrayList(mListeners).iterator()
        while (iterator.hasNext()) {
            iterator.next().onLocationStale()
        }
    }
    /**
     * 设置定位参数
     */
    fun applyClientOption() {
        // The option object is created once and reused; later calls only reapply the same settings
        // to it.
        if (clientOption == null) {
            clientOption = AMapLocationClientOption()
        }
        clientOption?.apply {
            locationMode = this@LocationManager.locationMode
            // GPS_INTERNAL is multiplied by 1000 for the interval; for example a value of 5 gives
            // 5000.
            interval = (AppConfig.GPS_INTERNAL * 1000).toLong()
            isSensorEnable = true
            isGpsFirst = true
        }
    }

    /**
     * 开始定位
     */
    @Synchronized
    fun startLocation() {
        // Options are applied first so the client receives the current option object below.
        applyClientOption()
        if (locationClient == null) {
            // The client is created once with the application context and reused across stop and
            // start cycles.
            locationClient = AMapLocationClient(AppContext.applicationContext)
        }

        locationClient?.apply {
            // Listener and option are set again on every start, because stopLocation unregisters
            // the listener.
            setLocationListener(locationListener)
            setLocationOption(clientOption)
            startLocation()
        }
    }



    /**
     * 停止定位
     */
    @Synchronized
    fun stopLocation() {
        // Only a started client is stopped, and its listener is unregistered as well.
        if (locationClient != null && locationClient?.isStarted() == true) {
            locationClient?.apply {
                stopLocation()
                unRegisterLocationListener(locationListener)
            }

        }
    }

    @Synchronized
    fun getCurrentLocation(): LocationInfo? {
        // lastLocation holds the last fix dispatched; null until the first one.
        if (lastLocation != null) {
            // A new LocationInfo is built from the stored fix on each call.
            return toLocationInfo(lastLocation!!)
        }

        return null
    }

    @Synchronized
    fun getLastLatLng(): DZLatLon? {
        // Reads the client's own cached location, not lastLocation; with no client or no fix, an
        // empty DZLatLon is returned instead of null.
        val location = if (locationClient != null) locationClient!!.lastKnownLocation else null
        return if (location != null) {
            DZLatLon(location.latitude, location.longitude)
        } else DZLatLon()
    }

    val savedLocation: DZLatLon?
        get() {
            // Starts as an empty DZLatLon, which is returned when nothing is saved or parsing
            // fails.
            var point: DZLatLon? = DZLatLon()
            try {
                val latLng =
                    PreferenceHelper.getString(AppConfig.KEY_LOCATION)
                if (!TextUtils.isEmpty(latLng)) {
                    // Stored format is latitude%longitude as written by saveLocation; for example
                    // "31.2%121.5" gives 31.2 and 121.5.
                    val latLons = latLng.split("%")
                    val latitude = java.lang.Double.parseDouble(latLons[0])
                    val longitude = java.lang.Double.parseDouble(latLons[1])
                    point = DZLatLon(latitude, longitude)
                }
            } catch (e: Exception) {
                // A malformed number or a missing second part ends up here, and the empty point is
                // returned.
                e.printStackTrace()
            }

            return point
        }

    /**
     * The fix is recorded before dispatch, so getCurrentLocation and listeners added later see it.
     */
    fun dispatchLocation(aMapLocation: AMapLocation) {
        lastLocation = aMapLocation
        val listeners = CopyOnWriteArrayList(mListeners)
        // One LocationInfo is built, and the same instance is shared by all listeners.
        val locationInfo = toLocationInfo(aMapLocation)
        for (listener in listeners) {
            listener.onLocationChanged(locationInfo)
        }
    }

    val isRefreshDue: Boolean
        get() {
            val currentTimeMillis = System.currentTimeMillis()
            // Whole seconds elapsed since the last time a refresh was reported due.
            val diff = (currentTimeMillis - lastUpdateTime) / 1000
            // Strictly more than 60 seconds counts; for example 61 returns true and resets the
            // timer, so an immediate second read returns false, which means reading this property
            // changes state.
            return if (diff.toInt() > 60) {
                lastUpdateTime = currentTimeMillis
                true
            } else false
        }

    fun toLocationInfo(aMapLocation: AMapLocation): LocationInfo {
        val info = LocationInfo(
            DZLatLon(
                aMapLocation.latitude,
                aMapLocation.longitude
            )
        )
        with(info) {
            cityCode = aMapLocation.cityCode
            city = aMapLocation.city
            // A null provider becomes an empty string; the other fields are copied as reported.
            provider = aMapLocation.provider ?: ""
            accuracy = aMapLocation.accuracy
            altitude = aMapLocation.altitude
            speed = aMapLocation.speed
            bearing = aMapLocation.bearing
            satellites = aMapLocation.satellites
            gpsAccuracyStatus = aMapLocation.gpsAccuracyStatus
            address = aMapLocation.address
            street = aMapLocation.street
            poiName = aMapLocation.poiName
            aoiName = aMapLocation.aoiName
            locationType = aMapLocation.locationType
            deviceTime = aMapLocation.time
        }
        return info
    }

    fun saveLocation(latLng: DZLatLon?) {
        if (latLng != null) {
            // Latitude and longitude are joined with %, the separator savedLocation splits on; a
            // null argument saves nothing.
            val latLngStr = latLng.latitude.toString() + "%" + latLng.longitude
            PreferenceHelper.putString(AppConfig.KEY_LOCATION, latLngStr)
        }
    }

    fun addListener(listener: LocationListener) {
        // Duplicates are not added again, yet the current location is still pushed to the listener
        // on every call, and nothing is pushed before the first fix.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
        val currentLocation = getCurrentLocation()
        currentLocation?.let { listener.onLocationChanged(it) }
    }

    fun removeListener(value: Any) {
        // A listener that is not registered is ignored.
        if (mListeners.contains(value)) {
            mListeners.remove(value)
        }
    }

    @Synchronized
    fun ensureStarted() {
        // The client is started only when it does not exist or is not running, so repeated calls
        // do not restart a running client.
        if (locationClient != null) {
            if (!locationClient!!.isStarted()) {
                startLocation()
            }

            return
        }

        startLocation()
    }
    companion object {
        /**
         * The instance is created by LocationManagerFactory on first access under synchronization,
         * so all callers share one LocationManager.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LocationManagerFactory)
        val getInstance: LocationManager by instanceHolder
    }
}
