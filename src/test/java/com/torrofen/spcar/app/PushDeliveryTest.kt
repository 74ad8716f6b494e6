package com.torrofen.spcar.app

import android.Manifest
import android.content.ComponentName
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.support.v4.content.LocalBroadcastManager
import backend.Place
import backend.TestServers
import com.amap.api.location.AMapLocation
import com.torrofen.spcar.app.module.home.HomeActivity
import com.torrofen.spcar.app.module.home.view.NotificationMarqueeView
import com.torrofen.spcar.app.module.login.LoginActivity
import com.torrofen.spcar.app.module.order.ui.ManualGrabActivity
import com.torrofen.spcar.app.service.ProdAppService
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.eclipse.paho.android.service.MqttService
import unnamed.TimeThrottle
import unnamed.LocationManager
import unnamed.NotificationQueue
import unnamed.NotifyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.Parcel
import android.os.Process
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.push.MessageReceiver
import com.evtarix.base.common.model.DZPushMessage
import cn.jpush.android.api.JPushInterface
import com.evtarix.base.common.push.receiver.ALiMessageReceiver
import com.evtarix.base.common.push.receiver.JPushReceiver
import com.evtarix.base.driver.message.DZDriverPushModel
import com.evtarix.base.driver.service.DriverDaemonService
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowBinder
import unnamed.DZDaemonService
import unnamed.LogDBManager
import unnamed.LogQueueThread
import unnamed.PushDispatcher
import unnamed.PushKeys

/** Push delivery (MQTT or push SDK -> de-duplication -> service broadcast -> dispatcher -> screens) and the daemon's caller check. */
@RunWith(RobolectricTestRunner::class)
class PushDeliveryTest {

    @After
    fun resetBinder() {
        ShadowBinder.reset()
    }

    private fun waitFor(tries: Int = 200, condition: () -> Boolean): Boolean {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return condition()
    }

    @Test
    fun pushSdkMessagesAreDeliveredOnceAndStatusPushReachesTheScreens() {
        val app = RuntimeEnvironment.getApplication()
        val received = mutableListOf<DZPushMessage>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent.getParcelableExtra("push_extras")!!)
            }
        }, IntentFilter("com.evtarix.action.broadcast.push"), Context.RECEIVER_EXPORTED)

        val msgId = "msg-" + System.nanoTime()
        val extras = "{\"msgId\":\"$msgId\",\"bizType\":\"NewSysMsg\",\"bizData\":{\"title\":\"t\",\"content\":\"c\"}}"
        // The Aliyun SDK hands a custom message to the app's MessageReceiver as this broadcast.
        val sdkIntent = Intent(MessageReceiver.ACTION_RECEIVE)
            .putExtra(MessageReceiver.EXTRA_TYPE, "message")
            .putExtra(MessageReceiver.EXTRA_MESSAGE_ID, "ali-1")
            .putExtra(MessageReceiver.EXTRA_CONTENT, JSONObject().put("extras", extras).toString())
        val aliReceiver = ALiMessageReceiver()
        aliReceiver.onReceive(app, sdkIntent)
        assertTrue(waitFor { received.size == 1 })
        assertEquals(extras, received[0].extras)
        assertEquals(DZPushMessage.SOURCE_ALI, received[0].source)

        // The same msgId again is dropped by the message store.
        aliReceiver.onReceive(app, sdkIntent)
        waitFor { received.size > 1 }
        assertEquals(1, received.size)

        // JPush hands a custom message to the app's JPushReceiver with the extras in EXTRA_EXTRA.
        val jpushExtras = extras.replace(msgId, "j$msgId")
        JPushReceiver().onReceive(app, Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, jpushExtras))
        assertTrue(waitFor { received.size == 2 })
        assertEquals(DZPushMessage.SOURCE_JPUSH, received[1].source)

        // The driver service's worker parses the extras and hands the model to the dispatcher,
        // which re-broadcasts a status push to the screens.
        val model = JSON.parseObject(received[0].extras, DZDriverPushModel::class.java)
        PushDispatcher.getInstance.pushMessage(model)
        val toScreens = shadowOf(app).broadcastIntents.lastOrNull { it.action == PushKeys.ACTION_DZPUSH_MESSAGE }
        val delivered = toScreens?.getSerializableExtra(PushKeys.KEY_PUSH_MESSAGE) as DZDriverPushModel
        assertEquals("NewSysMsg", delivered.bizType)
        assertEquals("c", delivered.bizData?.content)
    }

    @Test
    fun daemonRefusesACallerThatIsNotThisApp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("com.torrofen.spcar.app.permission.REMOTE_SERVICE_PERMISSION")
        val service = Robolectric.buildService(DriverDaemonService::class.java).create().get()
        val binder = service.onBind(Intent(app, DriverDaemonService::class.java))!!

        ShadowBinder.setCallingUid(54321)
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        data.writeInterfaceToken(DZDaemonService.Stub.DESCRIPTOR)
        assertFalse(binder.transact(DZDaemonService.Stub.TRANSACTION_isServiceRunning, data, reply, 0))
        data.recycle()
        reply.recycle()
    }

    @Test
    fun aDriverWhoLogsInAfterTheServiceStartedGetsOrderAndNoticePushes() {
        val server = TestServers.backend()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("com.torrofen.spcar.app.permission.REMOTE_SERVICE_PERMISSION", Manifest.permission.RECORD_AUDIO)
        // The daemon's binder serves this package only; Robolectric's package manager knows no package for the app's uid.
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        // Android hands each bind the service's binder; Robolectric is told which one.
        val daemon = Robolectric.buildService(DriverDaemonService::class.java).create()
        val mqtt = Robolectric.buildService(MqttService::class.java).create()
        val daemonName = ComponentName(app, DriverDaemonService::class.java)
        val mqttName = ComponentName(app, MqttService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(daemonName), daemonName, daemon.get().onBind(Intent()))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(mqttName), mqttName, mqtt.get().onBind(Intent()))
        // Paho's service reports each finished call (connect, subscribe...) to its clients by local broadcast.
        val calls = mutableListOf<String>()
        val mqttCalls = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                calls.add(intent.getStringExtra("MqttService.callbackAction") ?: "")
            }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(mqttCalls, IntentFilter("MqttService.callbackToActivity.v0"))
        val service = Robolectric.buildService(ProdAppService::class.java)
        var home: ActivityController<HomeActivity>? = null
        try {
            // The splash starts the service on its first fix with a city, before the login screen opens.
            service.create().startCommand(0, 1)
            // The service runs in the foreground under its location notification.
            assertEquals(NotifyManager.channel_location, shadowOf(service.get()).lastForegroundNotification.channelId)
            val fix = AMapLocation("gps").apply { latitude = 31.2; longitude = 121.4; cityCode = "310100" }
            service.get().onLocationChanged(LocationManager.getInstance.toLocationInfo(fix))

            // A driver with no stored tokens logs in with the SMS code.
            val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            screen.findViewById<EditText>(R.id.et_phone).setText("13812345678")
            screen.findViewById<TextView>(R.id.tv_phone_commit).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val code = server.smsCode("13812345678")!!
            listOf(R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4).forEachIndexed { i, id ->
                screen.findViewById<EditText>(id).setText(code.substring(i, i + 1))
            }
            screen.findViewById<TextView>(R.id.tv_code_commit).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(screen).nextStartedActivity).setup()

            // The next fix (the location SDK gives one every few seconds) fetches the MQTT config; the daemon connects and subscribes.
            service.get().onLocationChanged(LocationManager.getInstance.toLocationInfo(fix))
            assertTrue(calls.toString(), waitFor(600) { "subscribe" in calls })
            assertFalse(ShadowToast.showedToast("无身份信息"))
            // Home sent the device info before the config came; the MQTT client id follows once it has.
            val driver = server.driver("13812345678")
            assertTrue(waitFor { driver.device?.get("clientId")?.asString == driver.mqttClientId })

            // On duty, a new order opens the grab screen and a notice runs in home's marquee.
            TimeThrottle.lastTimeMillions = 0L
            home.get().findViewById<View>(R.id.btn_notHear_toWork).findViewById<View>(R.id.mBtn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("ON", server.driver("13812345678").workStatus)
            server.createOrder("13812345678", Place("人民广场", "人民大道", 31.2304, 121.4737), Place("虹桥站", "申贵路", 31.1945, 121.3203))
            assertTrue(waitFor(600) { shadowOf(app).peekNextStartedActivity() != null })
            val grab = Robolectric.buildActivity(ManualGrabActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            assertEquals("人民广场", grab.findViewById<TextView>(R.id.tv_start_addr).text.toString())
            assertEquals("虹桥站", grab.findViewById<TextView>(R.id.tv_end_addr).text.toString())

            server.addNotice("13812345678", "通知", "明天起调价")
            val marquee = home.get().findViewById<NotificationMarqueeView>(R.id.view_notificationMarquee)
            assertTrue(calls.toString(), waitFor(600) { marquee.notificationBean?.content == "明天起调价" })
        } finally {
            service.destroy()
            daemon.destroy()
            mqtt.destroy()
            home?.pause()?.stop()?.destroy()
            LocalBroadcastManager.getInstance(app).unregisterReceiver(mqttCalls)
            NotificationQueue.getInstance.notificationList.clear()
            NotificationQueue.setNotificationPlaying(false)
            TestServers.stop(server)
        }
    }
}
