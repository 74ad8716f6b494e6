package com.torrofen.spcar.app.module.order

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Place
import backend.SignedInTest
import com.alibaba.fastjson.JSON
import com.evtarix.base.common.widget.DZRefreshLayout
import com.evtarix.base.driver.message.DZDriverPushModel
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.HomeActivity
import com.torrofen.spcar.app.module.order.ui.OrderAbnormalActivity
import com.torrofen.spcar.app.module.order.ui.OrderDetailActivity
import com.torrofen.spcar.app.module.order.ui.OrderFeeDetailActivity
import com.torrofen.spcar.app.module.order.ui.OrderFinishActivity
import com.torrofen.spcar.app.module.order.ui.OrderListActivity
import com.torrofen.spcar.app.module.order.ui.ValutionRuleActivity
import com.torrofen.spcar.app.module.order.ui.WaitingForPayActivity
import com.torrofen.spcar.app.view.FilterTagContainer
import com.torrofen.spcar.app.view.TagButton
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiService
import unnamed.AppNavigator
import unnamed.DriverSession
import unnamed.TimeThrottle
import unnamed.NumberUtils
import unnamed.OrderFilterStatus
import unnamed.PushDispatcher
import unnamed.ServiceLocator
import java.time.Duration

/** The screens after a trip: finish with extra charges, waiting for payment, order list, detail and fee detail, abnormal notice. */
@RunWith(RobolectricTestRunner::class)
class OrderScreensTest : SignedInTest(PHONE) {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val api: ApiService get() = ServiceLocator.getService(ApiService::class.java)
    /** The screen the app navigates from. */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun body(vararg fields: Pair<String, Any>): RequestBody =
        RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JSON.toJSONString(mapOf(*fields)))

    /** An order of this driver brought to the trip's end through the app's API: grab, start valuation, 5 km, end trip. */
    private fun endedTrip(): String {
        val id = server.createOrder(PHONE, FROM, TO)
        api.grabOrder(body("orderId" to id, "location" to LOCATION)).blockingFirst()
        api.startValuation(body("orderId" to id, "location" to LOCATION)).blockingFirst()
        server.addTripDistance(id, 5000.0)
        api.endTripWithCharges(body("orderStatusRequest" to mapOf("orderId" to id, "location" to LOCATION))).blockingFirst()
        assertEquals("TripEnd", server.order(id)!!.status)
        return id
    }

    private fun waitingForPay(): String {
        val id = endedTrip()
        api.uploadCharges(body("orderId" to id, "location" to LOCATION,
            "orderCharges" to listOf(mapOf("chargeType" to "PARK_FEE", "amount" to 1500, "descriptions" to "停车费")))).blockingFirst()
        return id
    }

    /** Hands the stand-in's last push to the dispatcher as the driver service does with a received message. */
    private fun deliverLastPush() {
        val extras = JSON.parseObject(server.pushes.last().second).getJSONObject("extras").toJSONString()
        PushDispatcher.getInstance.pushMessage(JSON.parseObject(extras, DZDriverPushModel::class.java))
        idle()
    }

    /** A ShadowButton's listener sits on its inner button. */
    private fun clickShadowButton(button: View) = button.findViewById<View>(R.id.mBtn).performClick()

    private fun fee(id: String, field: String) = NumberUtils.formatCents(server.order(id)!!.bill[field] as Int)

    @Test
    fun finishedTripTakesParkingAndRefusesAnOverLimitTollThenCharges() {
        val id = endedTrip()
        AppNavigator.openOrderFinish(host, id)
        val activity = Robolectric.buildActivity(OrderFinishActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        assertEquals(fee(id, "driverTotalFee"), activity.findViewById<TextView>(R.id.tvTotalFee).text.toString())

        activity.findViewById<TextView>(R.id.tvModifyCost).performClick()
        val tollWarning = activity.dialog.findViewById<TextView>(R.id.tvTollWarning)
        // 999 yuan is over the limit: the warning shows and the dialog stays open.
        activity.costTollView.etCosts.setText("999")
        clickShadowButton(activity.dialog.findViewById(R.id.btnChargeFare))
        assertEquals(View.VISIBLE, tollWarning.visibility)
        assertEquals("路桥费需低于999元", tollWarning.text.toString())
        assertTrue(activity.dialog.isShowing)
        // An empty toll counts as none; 20 yuan parking is added to the bill.
        activity.costTollView.etCosts.setText("")
        activity.costParkingView.etCosts.setText("0")
        activity.costParkingView.etCosts.text.append("20")   // typed after the zero, which goes
        activity.costParkingView.etCosts.text.append(".")   // typed: the field takes whole yuan only
        clickShadowButton(activity.dialog.findViewById(R.id.btnChargeFare))
        assertEquals(View.GONE, tollWarning.visibility)
        assertTrue(!activity.dialog.isShowing)
        assertEquals("修改附加费", activity.findViewById<TextView>(R.id.tvModifyCost).text.toString())
        val total = server.order(id)!!.bill["driverTotalFee"] as Int + 2000
        assertEquals(NumberUtils.formatCents(total), activity.findViewById<TextView>(R.id.tvTotalFee).text.toString())

        clickShadowButton(activity.findViewById(R.id.btnChargeFare))
        idle()
        assertEquals("WaitPay", server.order(id)!!.status)
        assertEquals(2000, server.order(id)!!.bill["parkFee"])
        assertEquals(0, server.order(id)!!.bill["tollFee"])
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WaitingForPayActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun waitingForPayShowsTheBillThenPaidThenGoesHome() {
        val id = waitingForPay()
        AppNavigator.openWaitingForPay(host, id)
        val activity = Robolectric.buildActivity(WaitingForPayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        assertEquals(fee(id, "driverTotalFee"), activity.findViewById<TextView>(R.id.tvOrderTotalPrice).text.toString())
        assertEquals(activity.getString(R.string.waiting_pay), activity.findViewById<TextView>(R.id.tvOrderPayDesc).text.toString())

        server.markPaid(id)
        deliverLastPush()
        assertEquals(activity.getString(R.string.already_pay), activity.findViewById<TextView>(R.id.tvOrderPayDesc).text.toString())
        assertEquals(R.mipmap.icon_already_pay, shadowOf(activity.findViewById<ImageView>(R.id.ivOrderPayStatus).drawable).createdFromResId)

        // The ten-second countdown ends on the home screen. RxJava spaces its ticks by the wall clock, which the
        // paused looper does not move, so the looper is run well past ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        val home = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()
        assertEquals(HomeActivity::class.java.name, home!!.component!!.className)
    }

    @Test
    fun orderListPagesAllOrdersFiltersByStatusAndOpensAnOrder() {
        val paid = endedTrip()
        server.markPaid(paid)
        val waiting = waitingForPay()
        repeat(10) { server.cancelByPassenger(server.createOrder(PHONE, FROM, TO)) }

        OrderListActivity.start(host, OrderFilterStatus.ALL.statusName)   // as AppNavigator.openOrderList opens it
        val activity = Robolectric.buildActivity(OrderListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // "All": the unfinished part (header + 1), then the finished part filling the page (header + 9).
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals(waiting, activity.mDataList[1].orderId)
        activity.findViewById<DZRefreshLayout>(R.id.dzRefreshLayout).autoLoadMore()
        idle()
        assertEquals(14, list.adapter!!.itemCount)

        // The status filter opens with the current status selected; picking "finished" reloads.
        activity.findViewById<View>(R.id.mRlStatus).performClick()
        val popup = shadowOf(app).latestPopupWindow
        val tags = popup.contentView.findViewById<FilterTagContainer>(R.id.tagContainer)
        val all = (0 until tags.childCount).map { tags.getChildAt(it) as TagButton }
        assertEquals(listOf(true, false, false, false), all.map { it.isSelected })
        all.first { it.name == OrderFilterStatus.FINISHED.statusName }.performClick()
        idle()
        assertEquals(listOf(activity.getString(R.string.status_completed), paid), activity.mDataList.map { it.orderId ?: it.type })

        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(fee(paid, "driverTotalFee"), list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvMoney).text.toString())
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals(paid, next.getStringExtra(OrderDetailActivity.EXTRA_ORDERID))
    }

    @Test
    fun orderDetailShowsTheIncomeThenTheFeesThenTheValuationRule() {
        val id = waitingForPay()
        server.markPaid(id)
        DriverSession.getInstance.getSysDataOrFetch(null)   // as the splash does
        idle()

        AppNavigator.openOrderDetail(host, id)
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        assertEquals(FROM.name, detail.findViewById<TextView>(R.id.tvStart).text.toString())
        assertEquals("乘**", detail.findViewById<TextView>(R.id.tv_passenger_name).text.toString())
        assertEquals("乘客支付完成", detail.findViewById<TextView>(R.id.tv_order_status).text.toString())
        assertEquals(fee(id, "driverTotalFee"), detail.findViewById<TextView>(R.id.tv_total_price).text.toString())
        assertTrue(Regex("5公里 \\d+分钟").matches(detail.findViewById<TextView>(R.id.tv_order_time_mileage).text))

        detail.findViewById<View>(R.id.tv_total_price_describe).performClick()
        val fees = Robolectric.buildActivity(OrderFeeDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(fee(id, "driverTotalFee"), fees.findViewById<TextView>(R.id.tv_total_price).text.toString())
        assertEquals(fee(id, "driverTripFee"), fees.findViewById<TextView>(R.id.tv_route_fee).text.toString())
        assertEquals(NumberUtils.formatCents(800), fees.findViewById<TextView>(R.id.tv_mile_fee).text.toString())   // 5 km at 2.00, 80 % to the driver
        // only rows with amounts show
        for ((row, amount) in listOf(R.id.ll_start_fee to R.id.tv_start_fee, R.id.ll_mile_fee to R.id.tv_mile_fee, R.id.ll_time_fee to R.id.tv_time_fee,
                R.id.ll_more_fee to R.id.tv_more_fee, R.id.ll_based_fee to R.id.tv_based_fee, R.id.ll_fix_fee to R.id.tv_fix_fee, R.id.ll_dynamic_fee to R.id.tv_dynamic_fee))
            assertEquals(fees.findViewById<TextView>(amount).text.isNotEmpty(), fees.findViewById<View>(row).visibility == View.VISIBLE)

        TimeThrottle.lastTimeMillions = 0L
        fees.findViewById<View>(R.id.ll_valuation_rule).performClick()
        val rule = shadowOf(app).nextStartedActivity
        assertEquals(ValutionRuleActivity::class.java.name, rule.component!!.className)
        assertEquals(server.h5Url + "valuation_standard?orderId=$id", rule.getStringExtra("KEY_URL"))
        Robolectric.buildActivity(ValutionRuleActivity::class.java, rule).setup()
    }

    @Test
    fun passengerCancelOpensTheNoticeThatCloses() {
        val id = server.createOrder(PHONE, FROM, TO)
        api.grabOrder(body("orderId" to id, "location" to LOCATION)).blockingFirst()
        server.cancelByPassenger(id)
        deliverLastPush()

        val intent: Intent = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(OrderAbnormalActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(OrderAbnormalActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.show_order_is_cancel_by_passenger), activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvSubTitle).visibility)
        activity.findViewById<View>(R.id.tvIKnow).performClick()
        assertTrue(activity.isFinishing)

        AppNavigator.openOrderDetail(host, id)
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        assertEquals("乘客已取消", detail.findViewById<TextView>(R.id.tv_order_status).text.toString())
    }

    companion object {
        const val PHONE = "13812345678"
        const val LOCATION = "121.4737,31.2304"
        val FROM = Place("人民广场", "黄浦区人民大道", 31.2304, 121.4737)
        val TO = Place("陆家嘴", "浦东新区陆家嘴环路", 31.2397, 121.4998)
    }
}
