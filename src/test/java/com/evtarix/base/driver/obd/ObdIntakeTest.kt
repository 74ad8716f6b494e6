package com.evtarix.base.driver.obd

import android.content.Intent
import android.os.Looper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ObdConstants.ObdActions
import unnamed.ObdReceiverManager

/** OBD intake: the box's car status broadcast is parsed into an OBDMessage that reaches the registered listener. */
@RunWith(RobolectricTestRunner::class)
class ObdIntakeTest {

    private val received = mutableListOf<OBDMessage>()
    private val listener = object : ObdReceiverManager.MessageListener {
        override fun onMessage(message: OBDMessage) {
            received.add(message)
        }
    }

    @After
    fun tearDown() {
        ObdReceiverManager.getInstance.removeReceiver(listener)
        ObdReceiverManager.getInstance.unregisterObdReceiver()
    }

    @Test
    fun carStatusBroadcastReachesTheListener() {
        val manager = ObdReceiverManager.getInstance
        manager.registerObdReceiver()
        manager.addReceiver(listener)

        val status = JSONObject().put(ObdActions.EXTRA_ID, "7").put(ObdActions.EXTRA_CAR_STATUS_MILE, "1234.5")
            .put(ObdActions.EXTRA_CAR_STATUS_SPEED, "42").put(ObdActions.EXTRA_CAR_STATUS_OIL, "30")
            .put(ObdActions.EXTRA_GEARPOSITION, "D").put(ObdActions.EXTRA_BRAKEPEDAL, "0").put(ObdActions.DATA_VALID, "11")
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ObdActions.ACTION_CAR_STATUS)
            .putExtra(ObdActions.EXTRA_CAR_STATUS_TYPE, status.toString()))
        shadowOf(Looper.getMainLooper()).idle()

        val message = received.single()
        assertEquals(ObdActions.ACTION_CAR_STATUS, message.action)
        assertEquals(7, message.id)
        assertEquals("1234.5", message.mile)
        assertEquals("42", message.speed)
        assertEquals("D", message.gearposition)
        assertEquals("11", message.dataValid)
    }
}
