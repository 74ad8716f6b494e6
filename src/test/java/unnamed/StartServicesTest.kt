package unnamed

import android.app.Application
import android.content.Intent
import com.amap.api.location.AMapLocation
import com.torrofen.spcar.app.module.login.LoginActivity
import com.torrofen.spcar.app.security.Security
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Core services behind the start: storage, session, location, routing, permissions, the integrity gate. */
@RunWith(RobolectricTestRunner::class)
class StartServicesTest {

    private fun fix(cityCode: String, lat: Double, lon: Double, errorCode: Int = AMapLocation.LOCATION_SUCCESS) =
        AMapLocation("gps").apply {
            latitude = lat
            longitude = lon
            this.cityCode = cityCode
            this.errorCode = errorCode
        }

    @Test
    fun integrityGateRefuses() {
        assertFalse(Security.verify())
    }

    @Test
    fun settingsAndTokensAreStoredAndClearedWithTheSession() {
        PreferenceHelper.serverUrl = "http://localhost:8080/driver-api/"
        assertEquals("http://localhost:8080/driver-api/", PreferenceHelper.serverUrl)

        UserPreferenceStore.setToken("t1")
        UserPreferenceStore.setLoginToken("l1")
        DriverSession.getInstance.phone = "13812345678"
        assertEquals("t1", UserPreferenceStore.token)
        assertEquals("13812345678", UserPreferenceStore.getString("phone"))

        DriverSession.getInstance.clearSession()
        assertEquals("", UserPreferenceStore.token)
        assertEquals("", UserPreferenceStore.loginToken)
        assertEquals("", DriverSession.getInstance.phone)
        // The app-wide settings are not part of the driver's session.
        assertEquals("http://localhost:8080/driver-api/", PreferenceHelper.serverUrl)
    }

    @Test
    fun aLocationFixIsKeptAndReplayedToNewListeners() {
        val manager = LocationManager()
        assertNull(manager.getCurrentLocation())

        val callback = LocationChangeListener(manager)
        callback.onLocationChanged(fix("010", 39.9, 116.4))
        // A failed fix does not replace the last good one.
        callback.onLocationChanged(fix("", 0.0, 0.0, errorCode = 12))

        val received = mutableListOf<LocationInfo>()
        manager.addListener(object : LocationManager.LocationListener {
            override fun onLocationChanged(location: LocationInfo) {
                received.add(location)
            }

            override fun onLocationStale() {}
        })
        assertEquals(1, received.size)
        assertEquals("010", received[0].cityCode)
        assertEquals(39.9, manager.getCurrentLocation()!!.latLon.latitude, 1e-9)
    }

    @Test
    fun routeWithoutAScreenOpensLoginInANewTask() {
        MeterState.getInstance.finishAllActivities()
        RouteNavigator.getInstance.navigateToLogin()

        val app: Application = RuntimeEnvironment.getApplication()
        val started = shadowOf(app).nextStartedActivity
        assertNotNull(started)
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
