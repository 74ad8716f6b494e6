/*
 * Wraps one Paho MqttAndroidClient built from a DZMqttConfig. The constructor connects,
 * sendLocation and sendHeartBeat publish, and MessageCallback handles incoming messages.
 * connectState gates every publish and becomes CONNECTED only in ConnectCallback.onSuccess. An
 * async connect failure, a lost connection, location publish or subscribe errors and token-invalid
 * notices all end in notifyConnectFailure. That call sets stopped, drops the client and broadcasts
 * a failure; nothing shown clears stopped again.
 */
package unnamed

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils

import com.evtarix.base.common.model.DZMqttConfig
import com.ixdevan.model.LogInfo
import com.torrofen.spcar.app.BuildConfig

import java.io.IOException
import java.util.concurrent.LinkedBlockingDeque

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

class MqttManager(private val config: DZMqttConfig) {
    // MQTT客户端
    private var client: MqttAndroidClient? = null

    // 是否手动停止了服务
    private var stopped = false

    // MQTT连接配置类
    private var connectOptions: MqttConnectOptions? = null

    // 尝试重连Timer
    private var reconnectTimer: CountDownTimer? = null

    // 连续发送的消息计数
    private var messageCount = 0

    /**
     * Only CONNECTED lets sendLocation and sendHeartBeat publish; CONNECTING is set only by
     * scheduleReconnect and makes later scheduleReconnect calls return early.
     */
    private var connectState: ConnectState =
        ConnectState.UN_CONNECT

    // 之前发送的消息
    private var lastMessage: MessageHolder =
        MessageHolder(-1, null)

    // 连接状态
    internal enum class ConnectState {
        UN_CONNECT,  //未连接
        CONNECTING,  //连接中...
        CONNECTED //已连接
    }

    /**
     * initClient must run first, because connect returns at once while client is null.
     */
    init {
        initClient()
        connect()
    }

    val isConnected: Boolean
        get() = if (client != null) client!!.isConnected else false

    /**
     * stopped is set before disconnecting, so scheduleReconnect, sendHeartBeat and sendLocation
     * return early from then on; passing true also unregisters the client's resources.
     */
    fun stop() {
        this.stopped = true
        disconnect(true)
    }

    private fun notifyConnectFailure() {
        stop()
        val intent = Intent("com.evtarix.action.broadcast.mqtt.failure")
        AppContext.applicationContext.sendBroadcast(intent)
    }

    // 初始化MQTT客户端
    internal fun initClient() {
        SdkLogger.logWithTag(TAG, "config :" + config.toString())
        client = MqttAndroidClient(
            AppContext.applicationContext,
            "tcp://" + config.endPoint,
            config.clientId
        )
        client!!.setCallback(MessageCallback())
        client!!.registerResources(AppContext.applicationContext)
        // MQTT的连接配置
        connectOptions = MqttConnectOptions()
        // 设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，这里设置为true表示每次连接到服务器都以新的身份连接
        connectOptions!!.setCleanSession(true)
        // 设置连接超时时间
        connectOptions!!.setConnectionTimeout(10)
        // 设置心跳间隔
        connectOptions!!.setKeepAliveInterval(20)
        // 设置userName
        connectOptions!!.setUserName("Token|" + config.accessKey + "|" + config.instanceId)
        connectOptions!!.setAutomaticReconnect(true)
        // 设置password
        connectOptions!!.setPassword(("RW|" + config.token).toCharArray())
    }

    // 连接MQTT服务器
    internal fun connect() {
        if (client == null) return
        if (!client!!.isConnected) {
            try {
                // Connecting is asynchronous: connectState is left unchanged here and moves only
                // when ConnectCallback reports success or failure.
                client!!.connect(connectOptions, null, ConnectCallback())
            } catch (e: Exception) {
                // Only a synchronous throw from connect leads to a timed retry; an asynchronous
                // failure reported to ConnectCallback stops the manager instead.
                connectState =
                    ConnectState.UN_CONNECT
                scheduleReconnect()
                SdkLogger.logWithTag(TAG, "--------连接mqtt服务器异常: --------" + e.message)
                logError(e.message)
            }
        } else {
            connectState =
                ConnectState.CONNECTED
        }
    }

    // 关掉计时器，指定3s之后重连
    private fun scheduleReconnect() {
        if (stopped) return  //如果主动 停止就不再尝试连接
        // CONNECTING means a retry is already pending, so a second request is dropped and no new
        // timer is started.
        if (connectState ==
            ConnectState.CONNECTING
        ) {
            return
        }
        if (reconnectTimer != null) {
            reconnectTimer!!.cancel()
        }
        connectState =
            ConnectState.CONNECTING
        reconnectTimer = CountdownTimerTask(this, 3000, 1000)
        reconnectTimer!!.start()
    }

    /**
     * 断开MQTT服务
     */
    @Synchronized
    fun disconnect(unregister: Boolean) {
        // Errors from disconnect, close or unregister are only printed, so the client reference is
        // still cleared and the retry timer cancelled; synchronized keeps two disconnect calls
        // from overlapping.
        try {
            if (client != null) {
                client!!.disconnect()
                client!!.close()
                if (unregister) {
                    client!!.unregisterResources()
                }
                client!!.setCallback(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        client = null
        reconnectTimer?.cancel()
    }

    // 发送mqtt心跳服务
    fun sendHeartBeat(heartBeatInfo: String) {
        // Heartbeats pass the same stopped and CONNECTED checks as sendLocation, but they neither
        // count toward messageCount nor update lastMessage.
        if (stopped) return  //如果主动 停止就不再发送心跳
        if (connectState !=
            ConnectState.CONNECTED
        ) {
            SdkLogger.logWithTag(
                TAG,
                "当前连接状态不是connected状态，返回不处理定位回调...."
            )
            return
        }
        val topic = config.heartBeatTopic
        SdkLogger.logWithTag(TAG, "发送的心跳包数据是：$heartBeatInfo")
        try {
            val mqttClient = client
            if (mqttClient != null) {
                val msgToken = mqttClient.publish(topic, heartBeatInfo.toByteArray(), 0, false)
                SdkLogger.logWithTag(
                    TAG,
                    "发送的数据messageId是：" + msgToken.messageId
                )
            }
        } catch (e: MqttException) {
            // A failed heartbeat is only printed; unlike a failed location publish, it does not
            // stop the manager.
            e.printStackTrace()
        }
    }

    // 把mqtt异常写入日志队列
    fun logError(e: String?) {
        try {
            var e = e
            if (e == null) e = "MQtt服务异常"

            var logInfo = LogInfo(LogInfo.TYPE_MQTT, e)
            val thread = Thread.currentThread()
            logInfo.threadId = thread.id.toString()
            logInfo.processID = android.os.Process.myPid().toString()
            // The shared log-save queue is cast to LinkedBlockingDeque. put waits while the deque
            // is full, and an interrupt only prints the stack trace, so the entry is lost.
            try {
                (DaemonMessageManager.getInstance.getQueue(DaemonMessageManager.KEY_LOG_SAVE) as LinkedBlockingDeque<LogInfo>).put(
                    logInfo
                )
            } catch (ee: InterruptedException) {
                ee.printStackTrace()
            }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }
    }

    // 发送经纬度回调
    fun sendLocation(message: String) {
        // This reset runs before the stopped and state checks, so it happens even when the call
        // sends nothing.
        lastMessage.reset()
        if (stopped) return  //如果主动 停止就不再处理位置回调了
        if (connectState !=
            ConnectState.CONNECTED
        ) {
            SdkLogger.logWithTag(
                TAG,
                "当前连接状态不是connected状态，返回不处理定位回调...."
            )
            return
        }
        // messageCount counts location publishes since the last deliveryComplete. Four publishes
        // with no delivery callback leave it at 4, so the fifth call sees 4 > 3 and fails without
        // publishing.
        if (messageCount > 3) {
            notifyConnectFailure()
            SdkLogger.logWithTag(
                TAG,
                "已经发出去3个消息了，现在一个都没有回复，可能有问题，断开连接，重新在连接一次...."
            )
            return
        }
        val topic = config.gpsUploadTopic
        SdkLogger.logWithTag(TAG, "发送的数据是：$message")
        try {
            val mqttClient = client
            if (mqttClient != null) {
                val msgToken = mqttClient.publish(topic, message.toByteArray(), 0, false)
                // The count rises only after publish returns a token, and the id and text are
                // saved so handleAck can match this message's delivery.
                messageCount++
                lastMessage.messageId = msgToken.messageId
                lastMessage.message = message
                SdkLogger.logWithTag(
                    TAG,
                    "发送的数据messageId是：" + msgToken.messageId
                )
            } else {
                // A null client while the state still reads CONNECTED is treated as a connection
                // failure.
                notifyConnectFailure()
            }
        } catch (sj: MqttException) {
            sj.printStackTrace()
            handleException(sj)
        }
    }

    // 处理异常情况
    fun handleException(sj: MqttException?) {
        notifyConnectFailure()
        SdkLogger.logWithTag(TAG, "mqtt异常：" + sj!!.message)
        logError(sj.message)
    }

    // 内部类，连接MQTT服务端的回调
    private inner class ConnectCallback : IMqttActionListener {
        /**
         * CONNECTED is set before onConnectSuccess subscribes, so publishes are allowed even
         * before that subscription completes.
         */
        override fun onSuccess(token: IMqttToken?) {
            connectState =
                ConnectState.CONNECTED
            SdkLogger.logWithTag(
                TAG, "--------连接mqtt服务器回调成功--------"
            )
            onConnectSuccess()
        }

        /**
         * An asynchronous connect failure is not retried here; the manager stops and broadcasts
         * the failure.
         */
        override fun onFailure(token: IMqttToken?, throwable: Throwable) {
            SdkLogger.logWithTag(
                TAG, "--------连接mqtt服务器回调失败：--------" + throwable.localizedMessage
            )
            connectState =
                ConnectState.UN_CONNECT
            notifyConnectFailure()
            logError(throwable.message)
        }
    }

    // 连接成功回调: subscribes to this client's point-to-point topic (<parent>/p2p/<clientId>) and the
    // token-invalid notice; Aliyun's MQTT delivers both unasked, a plain broker only to subscribers.
    fun onConnectSuccess() {
        try {
            client?.subscribe(arrayOf("+/p2p/" + config.clientId, "\$SYS/tokenInvalidNotice"), intArrayOf(1, 1))
        } catch (e: MqttException) {
            handleException(e)
        }
    }

    // 内部类:MQTT服务端的回调
    private inner class MessageCallback : MqttCallback {
        // Paho's Android client reports a disconnect it was asked for as connectionLost(null).
        override fun connectionLost(throwable: Throwable?) {
            // Any loss, with or without a cause, stops this instance and broadcasts the failure;
            // this class does not reconnect afterwards.
            SdkLogger.logWithTag(
                TAG,
                "--------与mqtt服务器连接断开，开始重新连接：--------" + throwable?.message
            )
            notifyConnectFailure()
            logError(throwable?.message)
        }

        override fun messageArrived(s: String?, tj: MqttMessage?) {
            SdkLogger.logWithTag(
                TAG,
                "--------接收消息主题 : ：--------$s"
            )

            if (tj == null) {
                return
            }
            SdkLogger.logWithTag(
                TAG,
                "--------消息Qos ：--------" + tj.qos
            )

            val messageJson = String(tj.payload, Charsets.UTF_8)
            SdkLogger.logWithTag(
                TAG,
                "--------接收消息内容 : ：--------$messageJson"
            )
            handleMessage(s, messageJson)
        }


        override fun deliveryComplete(hj: IMqttDeliveryToken?) {
            if (hj == null) {
                return
            }
            // Any delivered token resets the counter, not only one that matches lastMessage.
            messageCount = 0
            handleAck(hj.messageId)
            SdkLogger.logWithTag(
                TAG,
                "--------发送成功的messageId：--------" + hj.messageId
            )
        }
    }

    // 处理ack
    fun handleAck(messageId: Int) {
        // Only non-release builds echo a delivery, and only when its id equals
        // lastMessage.messageId. If the stored id is 7, delivery 7 broadcasts a JSON object
        // holding the stored text in the mqttMsg extra, and delivery 8 sends nothing.
        if (BuildConfig.BUILD_TYPE != "release" && messageId == lastMessage!!.messageId) {
            val json = JSONObject()
            json.put("message", lastMessage!!.message)
            SdkLogger.logWithTag(TAG, "--------发送MQTT消息：--------" + json.toString())
            val intent = Intent("com.evtarix.action.broadcast.mqtt.message")
            intent.putExtra("mqttMsg", json.toString())
            AppContext.applicationContext.sendBroadcast(intent)
        }
    }

    // 处理接收消息
    fun handleMessage(topic: String?, message: String?) {
        // 如果主题中包含 tokenInvalidNotice 则停止服务并发送连接失败广播
        var isTokenInvalidNotice: Boolean
        // A null or empty topic is never treated as a notice; a topic containing the text, such as
        // the $SYS/tokenInvalidNotice subscription, always is.
        if (!TextUtils.isEmpty(topic)) {
            isTokenInvalidNotice = topic!!.contains("tokenInvalidNotice")
        } else {
            isTokenInvalidNotice = false
        }
        if (isTokenInvalidNotice) {
            notifyConnectFailure()
        } else {
            // A non-null body on any other topic goes to PushMessageDelegate.postLog; a notice's
            // body is never read.
            message?.let { PushMessageDelegate.getInstance.postLog(it) }
        }
    }

    companion object {
        val TAG = "DZMqttService"
    }
}
