package com.torrofen.spcar.app.module.order

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.evtarix.base.driver.message.DZDriverPushModel
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.HomeActivity
import com.torrofen.spcar.app.module.order.ui.AutoGrabSuccessActivity
import com.torrofen.spcar.app.module.order.ui.ManualGrabActivity
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import backend.DriverBackend
import backend.Place
import backend.TestServers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.DriverSession
import unnamed.LocationChangeListener
import unnamed.LocationManager
import unnamed.MeterState
import unnamed.PushDispatcher
import unnamed.RouteNavigator
import java.util.concurrent.TimeUnit

/** Grabbing a pushed order: auto grab (no screen, then the success screen opens the order) and manual grab (preview, grab, robbed). */
@RunWith(RobolectricTestRunner::class)
class GrabFlowTest {

    private lateinit var server: DriverBackend
    private val computation = TestScheduler()
    private val phone = "13800000007"
    private val start = Place("人民广场", "人民大道", 31.2304, 121.4737)
    private val end = Place("虹桥站", "申贵路", 31.1945, 121.3203)

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { computation }
        // Screens left open by earlier tests would be the "top activity" the app routes from.
        MeterState.getInstance.finishAllActivities()
        server = TestServers.backend()
        TestServers.signIn(server, phone)
        // The driver is on duty on the home screen when the push comes.
        DriverSession.getInstance.driverWorkStatus = "ON"
        val am = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The grab screen is routed at most once in 2 s app-wide; each test starts with no route behind it.
        RouteNavigator::class.java.getDeclaredField("lastRouteTime").apply { isAccessible = true }.setLong(RouteNavigator.getInstance, -1)
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply {
            topActivity = ComponentName(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        }))
    }

    @After
    fun tearDown() {
        MeterState.getInstance.finishAllActivities()
        DriverSession.getInstance.clearSession()
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun lastPush(bizType: String): DZDriverPushModel =
        server.pushes.map { JSON.parseObject(it.second).getJSONObject("extras").toJSONString() }
            .map { JSON.parseObject(it, DZDriverPushModel::class.java) }.last { it.bizType == bizType }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    @Test
    fun autoGrabbedOrderOpensTheSuccessScreenAndThenTheOrder() {
        server.driver(phone).assignMode = "Open"
        // The location SDK hands the app a fix.
        LocationChangeListener(LocationManager.getInstance).onLocationChanged(AMapLocation("gps").apply {
            latitude = 31.23; longitude = 121.47; cityCode = "021"; errorCode = AMapLocation.LOCATION_SUCCESS
        })
        val orderId = server.createOrder(phone, start, end)

        PushDispatcher.getInstance.pushMessage(lastPush("NewOrder"))
        // Grabbed without any screen (a new order within 2 s of the last one waits in the dispatcher's queue).
        assertTrue(waitFor { PushDispatcher.getInstance.hasCountDownTask(orderId) })
        assertEquals("Accepted", server.order(orderId)!!.status)

        PushDispatcher.getInstance.pushMessage(lastPush("Accepted"))
        shadowOf(Looper.getMainLooper()).idle()
        val success = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AutoGrabSuccessActivity::class.java.name, success.component!!.className)

        val activity = Robolectric.buildActivity(AutoGrabSuccessActivity::class.java, success).setup().get()
        assertEquals("人民广场", activity.findViewById<TextView>(R.id.tvStartAddr).text.toString())
        assertEquals("虹桥站", activity.findViewById<TextView>(R.id.tvEndAddr).text.toString())
        // Five ticks a second apart; RxJava spaces them by the wall clock, which stands almost still here, so give it 12 s.
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS)
        val process = shadowOf(activity).nextStartedActivity
        assertEquals(OrderProcessActivity::class.java.name, process.component!!.className)
        assertEquals(orderId, process.getStringExtra("orderId"))
        assertTrue(activity.isFinishing)
    }

    /** A MANUAL NewOrder push: the order is previewed and its grab screen opens. */
    private fun openManualGrab(): ManualGrabActivity {
        PushDispatcher.getInstance.pushMessage(lastPush("NewOrder"))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(waitFor { app.peekNextStartedActivity() != null })
        val intent = app.nextStartedActivity
        assertEquals(ManualGrabActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ManualGrabActivity::class.java, intent).setup().get()
        assertEquals("人民广场", activity.findViewById<TextView>(R.id.tv_start_addr).text.toString())
        assertEquals("虹桥站", activity.findViewById<TextView>(R.id.tv_end_addr).text.toString())
        return activity
    }

    @Test
    fun manualGrabOpensTheOrderAfterTheWait() {
        val orderId = server.createOrder(phone, start, end)
        val activity = openManualGrab()
        activity.findViewById<View>(R.id.grabCountDownView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Accepted", server.order(orderId)!!.status)
        // The wait (waitMills 5 s) ends with a check of the order, which this driver holds.
        computation.advanceTimeBy(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        val process = shadowOf(activity).nextStartedActivity
        assertEquals(OrderProcessActivity::class.java.name, process.component!!.className)
        assertEquals(orderId, process.getStringExtra("orderId"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun manualGrabLostToAnotherDriverShowsTheOrderRobbedPath() {
        val orderId = server.createOrder(phone, start, end)
        val activity = openManualGrab()

        // Another driver is quicker: this driver's grab is refused and the order is shown as robbed,
        // with the offer to open auto grab (this driver has it closed).
        server.grabByOther(orderId, "13900000008")
        activity.findViewById<View>(R.id.grabCountDownView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_open_auto_grab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Open", server.driver(phone).assignMode)
        assertEquals("Open", DriverSession.getInstance.driverAcceptSettingType)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun orderRobbedScreenGoesBackWhenItsCountdownEnds() {
        val orderId = server.createOrder(phone, start, end)
        val activity = openManualGrab()
        server.grabByOther(orderId, "13900000008")
        activity.findViewById<View>(R.id.grabCountDownView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        computation.advanceTimeBy(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
