/*
 * Process-wide singleton bridging OBD broadcasts to in-app listeners. registerObdReceiver listens
 * for VIN, car status, airbag and error-code broadcasts, parses each into an OBDMessage and fans
 * it out to listeners added with addReceiver. registerWarnReceiver records the time of each
 * warning broadcast and fans out a warning message. sendRequest broadcasts a request string tagged
 * with a sequence number and returns that number. Receivers are registered on the application
 * context, so they are not tied to any activity.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.evtarix.base.driver.obd.OBDMessage
import com.ixdevan.log.LogAutoHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import unnamed.ObdConstants.ObdActions
import unnamed.ObdConstants.RequestConstants

class ObdReceiverManager {

    companion object {
        /**
         * getInstance is a property holding the single instance, created on first access under a
         * lock.
         */
        val getInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ObdReceiverManager() }
    }

    /**
     * Sequence counter for sendRequest; the first request gets 1.
     */
    private val mAtomicInteger = AtomicInteger(0)
    private var receiver: BroadcastReceiver? = null
    @Volatile private var warnRegistered = false
    @Volatile private var registered = false

    /**
     * The receiver built here is a local value, not the receiver field, so unregisterObdReceiver
     * never removes it.
     */
    fun registerWarnReceiver() {
        if (warnRegistered) {
            return
        }
        val filter = IntentFilter()
        filter.addAction(ObdActions.ACTION_WARIN)
        filter.addAction(ObdActions.ACTION_QUERY_CAR_NUM)
        filter.addAction(ObdActions.ACTION_QUERY_CAR_STATUS)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                try {

                    if (intent?.action == ObdActions.ACTION_WARIN) {
                        // Stores the warning time as a millisecond string under the OBD warn-time
                        // preference key before notifying listeners.
                        PreferenceHelper.sharePreference.putString(PreferenceHelper.PREFS_KEY_OBD_WARN_TIME, "${System.currentTimeMillis()}")
                        SdkLogger.logWithTag("obdLastWarnTime", "存储OBD警告时间--->obdLastWarnTime = ${DateFormatter.format(System.currentTimeMillis())}")

                        val message = OBDMessage()
                        message.action = ObdActions.ACTION_WARIN
                        notifyReceivers(message)
                    } else if (intent?.action == ObdActions.ACTION_QUERY_CAR_NUM) {

                    } else if (intent?.action == ObdActions.ACTION_QUERY_CAR_STATUS) {

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        AppContext.applicationContext.registerReceiver(receiver, filter)
        warnRegistered = true
    }

    @Synchronized
    fun registerObdReceiver() {
        // The flag is set before registering, and both register and unregister are synchronized on
        // this instance, so they cannot interleave; a repeat register call does nothing.
        if (registered) return
        registered = true
        val filter = IntentFilter()
        filter.addAction(ObdActions.ACTION_VIN)
        filter.addAction(ObdActions.ACTION_CAR_STATUS)
        filter.addAction(ObdActions.ACTION_AIR_BAG)
        filter.addAction(ObdActions.ACTION_ERROR_CODE)

        // The field is replaced on each registration; unregisterObdReceiver removes whatever it
        // holds.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Intents that fail to parse or carry an unlisted action yield null and are
                // dropped.
                val message = parseIntent(intent)
                message?.let {
                    notifyReceivers(it)
                }
            }
        }
        AppContext.applicationContext.registerReceiver(receiver, filter)
    }

    @Synchronized
    fun unregisterObdReceiver() {
        // Unregistering with no prior registration does nothing, which avoids the
        // IllegalArgumentException unregisterReceiver throws for an unknown receiver.
        if (registered) {
            registered = false
            AppContext.applicationContext.unregisterReceiver(receiver)
        }
    }

    /**
     * Prefixes the request with the next sequence number, e.g. the third call with "x" sends "3:x"
     * and returns 3.
     */
    fun sendRequest(requestInfo: String): Int {
        val intent = Intent(RequestConstants.ACTION)
        val seq = mAtomicInteger.incrementAndGet()

        intent.putExtra(RequestConstants.EXTRA_NAME, "$seq:$requestInfo")

        AppContext.applicationContext.sendBroadcast(intent)
        return seq
    }

    /**
     * In the VIN, airbag and error-code branches message is assigned and its action set before
     * parseInt, so a missing or non-numeric id is caught and logged but still returns a message
     * with only its action filled; in the car-status branch the id is parsed first, so the result
     * is null.
     */
    private fun parseIntent(intent: Intent): OBDMessage? {

        var message: OBDMessage? = null
        try {
            when (intent.action) {

                ObdActions.ACTION_VIN -> {
                    val vin = intent.getStringExtra(ObdActions.EXTRA_VIN)
                    val id = intent.getStringExtra(ObdActions.EXTRA_ID)

                    val carInfo = OBDMessage()
                    message = carInfo
                    carInfo.action = ObdActions.ACTION_VIN
                    carInfo.id = Integer.parseInt(id)
                    carInfo.vin = vin
                }

                ObdActions.ACTION_CAR_STATUS -> {
                    var status = intent.getStringExtra(ObdActions.EXTRA_CAR_STATUS_TYPE)
                    // The status extra holds a JSON string; missing fields become empty strings
                    // through optString.
                    val statusJson = JSONObject(status)
                    val id = Integer.parseInt(statusJson.optString(ObdActions.EXTRA_ID))
                    val mile = statusJson.optString(ObdActions.EXTRA_CAR_STATUS_MILE)
                    val speed = statusJson.optString(ObdActions.EXTRA_CAR_STATUS_SPEED)
                    val oil = statusJson.optString(ObdActions.EXTRA_CAR_STATUS_OIL)
                    val gearposition = statusJson.optString(ObdActions.EXTRA_GEARPOSITION)
                    val brakeValue = statusJson.optString(ObdActions.EXTRA_BRAKEPEDAL)
                    val validDataBits = statusJson.optString(ObdActions.DATA_VALID)

                    val carInfo = OBDMessage()
                    message = carInfo
                    carInfo.action = ObdActions.ACTION_CAR_STATUS
                    carInfo.dataValid = validDataBits
                    carInfo.id = id
                    carInfo.mile = mile
                    carInfo.speed = speed
                    carInfo.oil = oil
                    carInfo.gearposition = gearposition
                    carInfo.brakepedal = brakeValue
                }

                ObdActions.ACTION_AIR_BAG -> {
                    val id = intent.getStringExtra(ObdActions.EXTRA_ID)
                    val status = intent.getStringExtra(ObdActions.EXTRA_AIR_BAG)
                    val carInfo = OBDMessage()
                    message = carInfo
                    carInfo.action = ObdActions.ACTION_AIR_BAG
                    carInfo.id = Integer.parseInt(id)
                    carInfo.airbagStatus = status
                }

                ObdActions.ACTION_ERROR_CODE -> {
                    val id = intent.getStringExtra(ObdActions.EXTRA_ID)
                    val errorCode = intent.getStringExtra(ObdActions.EXTRA_ERROR_CODE)
                    val carInfo = OBDMessage()
                    message = carInfo
                    carInfo.action = ObdActions.ACTION_ERROR_CODE
                    carInfo.id = Integer.parseInt(id)
                    carInfo.errorCode = errorCode
                }
            }
        } catch (e: Exception) {
            SdkLogger.logObd("OBD广播，消息处理异常  handle intent error-->${e.message}")
        }

        if (message != null) SdkLogger.logObd("接收到OBD广播  message-->$message")
        return message
    }

    /**
     * Plain ArrayList with no locking; notifyReceivers iterates a copy, so a listener may add or
     * remove listeners during its callback.
     */
    private val mReceivers = ArrayList<MessageListener>()

    /**
     * Duplicates are ignored, so each listener gets one callback per message.
     */
    fun addReceiver(receiver: MessageListener) {
        if (!mReceivers.contains(receiver)) {
            mReceivers.add(receiver)
        }
    }

    /**
     * Takes Any, so passing an object that was never added does nothing.
     */
    fun removeReceiver(o: Any) {
        if (mReceivers.contains(o)) {
            mReceivers.remove(o)
        }
    }

    private fun notifyReceivers(message: OBDMessage) {

        for (item in CopyOnWriteArrayList(mReceivers)) {
            item.onMessage(message)
        }
        // Each notified message is also saved through LogAutoHelper after all listeners have run.
        LogAutoHelper.saveOBDLogs(message.toString())
    }

    interface MessageListener {
        fun onMessage(message: OBDMessage)
    }
}
