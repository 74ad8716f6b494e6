package com.torrofen.spcar.app.module.order

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import backend.SignedInTest
import com.amap.api.location.AMapLocation
import com.evtarix.base.common.map.DZCameraPosition
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.OrderScreensTest.Companion.FROM
import com.torrofen.spcar.app.module.order.OrderScreensTest.Companion.PHONE
import com.torrofen.spcar.app.module.order.ui.HotMapActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocationChangeListener
import unnamed.LocationManager

/** Hot map, opened from home: heat areas around the map centre, the area's order count, refresh. */
@RunWith(RobolectricTestRunner::class)
class HotMapTest : SignedInTest(PHONE) {

    @After
    fun dropLastLocation() {
        LocationManager::class.java.getDeclaredField("lastLocation").apply { isAccessible = true }.set(LocationManager.getInstance, null)
    }

    @Test
    fun hotMapShowsTheAreaAroundTheCentreAndRefreshes() {
        // A fix as AMap's location client hands it to the app, and one passenger waiting at the map centre.
        LocationChangeListener(LocationManager.getInstance).onLocationChanged(AMapLocation("gps").apply {
            latitude = FROM.lat; longitude = FROM.lng; cityCode = "021"; errorCode = AMapLocation.LOCATION_SUCCESS
        })
        server.createOrder(PHONE, FROM, FROM)

        val activity = Robolectric.buildActivity(HotMapActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HotMapActivity::class.java)).setup().get()
        // The map reports where its camera came to rest, first on opening, then after the driver moved it.
        activity.animateCamera(DZCameraPosition(FROM.lat, FROM.lng, 14f))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<TextView>(R.id.tv_refresh_time).text.endsWith("更新"))
        activity.animateCamera(DZCameraPosition(FROM.lat, FROM.lng, 14f))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1单", activity.findViewById<TextView>(R.id.tv_order_num).text.toString())
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.ll_order_status).visibility)
        assertEquals("订单较多", activity.findViewById<TextView>(R.id.tv_order_status).text.toString())

        server.createOrder(PHONE, FROM, FROM)
        activity.findViewById<android.view.View>(R.id.ivRefresh).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2单", activity.findViewById<TextView>(R.id.tv_order_num).text.toString())
        assertTrue(!activity.isFinishing)
    }
}
