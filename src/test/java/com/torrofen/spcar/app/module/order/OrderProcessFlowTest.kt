package com.torrofen.spcar.app.module.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.DriverBackend
import backend.Place
import backend.TestServers
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.ui.OrderAbnormalActivity
import com.torrofen.spcar.app.module.order.ui.OrderFinishActivity
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import okhttp3.MediaType
import okhttp3.RequestBody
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
import unnamed.ApiService
import unnamed.ExecutorHolder
import unnamed.IntentKeys
import unnamed.LocationChangeListener
import unnamed.LocationManager
import unnamed.OrderStatus
import unnamed.RecordConstants
import unnamed.ServiceLocator
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Order process: a grabbed order driven through its statuses with the fare meter on GPS fixes; cancelling with a reason. */
@RunWith(RobolectricTestRunner::class)
class OrderProcessFlowTest {

    private lateinit var server: DriverBackend
    private val clock = TestScheduler()
    private val phone = "13812345678"
    private val origin = Place("人民广场", "黄浦区人民大道", 31.2304, 121.4737)
    private val destination = Place("外滩", "中山东一路", 31.2400, 121.4900)
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestServers.backend()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // the meter's timers (1 s ticks, 10 s server sync) run on this clock
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        TestServers.signIn(server, phone)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        // the meter started AMap's location client
        LocationManager.getInstance.stopLocation()
        RxJavaPlugins.reset()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun grabbedOrder(): String {
        val id = server.createOrder(phone, origin, destination)
        ServiceLocator.getService(ApiService::class.java).grabOrder(RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
            """{"orderId":"$id","location":"${origin.lng},${origin.lat}"}""")).blockingFirst()
        return id
    }

    /** Opens the screen as AppNavigator.openOrderProcess does. */
    private fun open(orderId: String): OrderProcessActivity {
        val intent = Intent(app, OrderProcessActivity::class.java).putExtra(IntentKeys.ORDER_ID, orderId)
        val activity = Robolectric.buildActivity(OrderProcessActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun slide(activity: Activity) {
        val lock = activity.findViewById<View>(R.id.orderSlideLock)
        val y = lock.height / 2f
        val end = lock.width.toFloat()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to end, MotionEvent.ACTION_UP to end)) {
            lock.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, y, 0))
        }
        idle()
    }

    /** Actions of the services started since the last call. */
    private fun startedServiceActions() = generateSequence { shadowOf(app).nextStartedService }.map { it.action }.toList()

    /** A fix as AMap's location client hands it to the app's listener. */
    private fun fix(lat: Double, lng: Double) {
        LocationChangeListener(LocationManager.getInstance).onLocationChanged(AMapLocation("gps").apply {
            latitude = lat
            longitude = lng
            accuracy = 5f
            speed = 10f
            time = System.currentTimeMillis()
        })
    }

    /** Waits until the meter pool (one worker, first in first out) has run what it was given. */
    private fun drainMeterPool() {
        val done = CountDownLatch(1)
        ExecutorHolder.execute(Runnable { done.countDown() })
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun grabbedOrderIsDrivenToTripEndAndTheMeteredBillReachesTheServer() {
        val id = grabbedOrder()
        fix(origin.lat, origin.lng)
        val activity = open(id)
        val title = activity.findViewById<TextView>(R.id.tv_order_status)
        assertEquals(OrderStatus.getPickupText("Accepted"), title.text.toString())

        slide(activity) // at the pick-up point
        assertEquals(OrderStatus.getPickupText("Arrived"), title.text.toString())

        slide(activity) // passenger on board: valuation parameters, meter and recording start
        assertEquals(OrderStatus.getPickupText("Charging"), title.text.toString())
        assertTrue(RecordConstants.ACTION_START_RECORD in startedServiceActions())
        drainMeterPool()
        clock.triggerActions() // first server meter sync
        idle()

        var lat = origin.lat
        var metres = 0.0
        repeat(8) {
            // the GPS filter admits at most 56 m per second of wall-clock time between fixes
            Thread.sleep(250)
            metres += AMapUtils.calculateLineDistance(LatLng(lat, origin.lng), LatLng(lat + 0.0001, origin.lng))
            lat += 0.0001
            fix(lat, origin.lng)
        }
        clock.advanceTimeBy(1, TimeUnit.SECONDS) // meter tick: the script prices the distance
        idle()
        assertTrue(activity.findViewById<TextView>(R.id.tv_total_mile).text.contains("0.1"))

        slide(activity) // 1.8 km short of the destination, over the sys data's 1 km: asked first, "arrived" ends the trip
        val asked = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.whether_arrive_end), asked.findViewById<TextView>(R.id.tv_title).text.toString())
        asked.findViewById<View>(R.id.dialog_Positive).findViewById<View>(R.id.mBtn).performClick()
        idle()
        val order = server.order(id)!!
        assertEquals("TripEnd", order.status)
        val bill = order.clientBill!!
        fun v(k: String) = bill.get(k).asInt
        assertEquals(metres, bill.get("mileage").asDouble, 1.5)
        assertEquals(1000, v("startPrice"))
        assertEquals(v("tripFee") * 0.8, v("driverTripFee").toDouble(), 1.0)   // the driver's share
        // distance prices of the stand-in's valuation standard, per km: normal 2.00, peak 2.50, night 2.60
        val distanceFee = (v("normalDistance") * 200 + v("peakDistance") * 250 + v("nightDistance") * 260) / 1000.0
        assertEquals(distanceFee, (v("normalDistanceFee") + v("peakDistanceFee") + v("nightDistanceFee")).toDouble(), 2.0)
        assertTrue(RecordConstants.ACTION_STOP_RECORD in startedServiceActions())
        assertEquals(OrderFinishActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancelWithAReasonReachesTheServer() {
        val id = grabbedOrder()
        fix(origin.lat + 0.02, origin.lng)
        val activity = open(id)
        slide(activity) // 2.2 km from the pick-up, over the sys data's 500 m: asked first, "not yet" keeps the status
        val asked = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.whether_arrive_start), asked.findViewById<TextView>(R.id.tv_title).text.toString())
        asked.findViewById<View>(R.id.dialog_Negative).performClick()
        assertEquals(OrderStatus.getPickupText("Accepted"), activity.findViewById<TextView>(R.id.tv_order_status).text.toString())

        activity.findViewById<View>(R.id.ivOrderCancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_menu_bg).performClick()
        idle()
        // the warning with the driver's acceptance rate, then "确定取消"
        val warning = ShadowDialog.getLatestDialog()
        assertEquals("取消订单会影响您的服务分，当前接单率100%", warning.findViewById<TextView>(R.id.tv_sub_title).text.toString())
        warning.findViewById<View>(R.id.dialog_Negative).performClick()
        idle()

        val reasons = ShadowDialog.getLatestDialog()
        reasons.findViewById<TagFlowLayout>(R.id.reasonFlow).getChildAt(1).performClick()
        reasons.findViewById<EditText>(R.id.et_input).setText("堵车")
        // a ShadowButton: its listener sits on the inner button
        reasons.findViewById<View>(R.id.btSubmitReason).findViewById<View>(R.id.mBtn).performClick()
        idle()

        assertEquals("DriverCanceled", server.order(id)!!.status)
        assertEquals("乘客要求取消：堵车", server.order(id)!!.cancelReason)
        assertTrue(activity.isFinishing)
        // the notice takes the submitted reason as its title
        val notice = generateSequence { shadowOf(app).nextStartedActivity }.last { it.component?.className == OrderAbnormalActivity::class.java.name }
        assertEquals("乘客要求取消", Robolectric.buildActivity(OrderAbnormalActivity::class.java, notice).setup().get().findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
