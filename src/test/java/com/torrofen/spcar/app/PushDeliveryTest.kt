package com.torrofen.spcar.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.Parcel
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.push.MessageReceiver
import com.evtarix.base.common.model.DZPushMessage
import com.evtarix.base.common.push.receiver.ALiMessageReceiver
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
import org.robolectric.shadows.ShadowBinder
import unnamed.DZDaemonService
import unnamed.LogDBManager
import unnamed.LogQueueThread
import unnamed.PushDispatcher
import unnamed.PushKeys

/** Push delivery (receiver -> de-duplication -> service broadcast -> dispatcher -> screens), the log DB and the daemon's caller check. */
@RunWith(RobolectricTestRunner::class)
class PushDeliveryTest {

    @After
    fun resetBinder() {
        ShadowBinder.reset()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return condition()
    }

    @Test
    fun aliyunMessageIsDeliveredOnceAndStatusPushReachesTheScreens() {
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
}
