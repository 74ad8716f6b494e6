// Stand-in for the app's own REST backend (the "driver-api" server that unnamed.ApiService talks to), for runs and
// tests. It is a JDK HttpServer on the loopback address that keeps drivers, sessions, orders, wallet, notices and
// uploads in memory and answers every ApiService endpoint from that state and from the request, in the app's
// BaseResponse shape. Beside the API (/driver-api/) it serves the H5 pages its sys-data links name (/h5/..., and the
// app's H5 host /driver/...), an object store for the Aliyun OSS Android SDK (path-style /<bucket>/<key>, or
// virtual-host <bucket>.<host>/<key>), and it publishes the platform's pushes to the MQTT broker it names in
// mqtt-conn-info. Platform side (what the passenger/company side would do): createOrder, markPaid, cancelByPassenger,
// addReward, addNotice, addMessage, publishUpgrade, requestLogUpload; test hooks: smsCode, validateCode, withdrawalCode, expireToken...
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** A failed call: answered with result 1 and [code] (one of the app's ErrorCode strings) as error_code. */
class ApiError(val code: String, message: String) : Exception(message)

data class Place(val name: String, val address: String, val lat: Double, val lng: Double)

class DriverBackend @JvmOverloads constructor(
    listenPort: Int = 0,
    val brokerHost: String = InetAddress.getLoopbackAddress().hostAddress,
    val brokerPort: Int = 1883
) {
    class Driver(val id: Int, val phone: String) {
        var name: String = "司机$id"
        var cityCode = "310100"
        var cityName = "上海市"
        var vehicleNumber = "沪A" + (10000 + id)
        var valid = 4                      // AuditStatus: 4 = approved
        var prohibitFlag = 0
        var prohibitMsg = ""
        var mirrorOnline = false           // the car mirror holds the login (40170 / 40160)
        var workStatus = "OFF"
        var assignMode = "Close"
        var degradeStatus = "Close"
        var degradableRideTypes: List<String>? = listOf("ECONOMY")
        var balance = 0                    // cents
        var card: String? = null
        var mqttClientId: String? = null
        var device: JsonObject? = null
        val profile = JsonObject()         // what the driver submitted through new-profile / profile
        val bills = ArrayList<Bill>()
        val notices = ArrayList<MutableMap<String, Any?>>()
        val messages = ArrayList<MutableMap<String, Any?>>()
        val cancelTimes = ArrayList<Long>()
        var grabbed = 0
        var rejected = 0
    }

    class Bill(val time: Long, val type: String, val fields: MutableMap<String, Any?>)

    class Order(val id: String, var driver: Driver, val origin: Place, val destination: Place, val serviceMode: String,
                val tags: List<Map<String, String>>) {
        val offeredTo = driver             // the driver the NewOrder push went to; [driver] is who holds it
        val createTime = System.currentTimeMillis()
        var status = "Pending"
        var startValuation = 0L
        var endTime = 0L
        var distance = 0.0                 // metres driven in the trip, as the platform tracks it
        var dynamicRate = 1.0
        var cancelReason: String? = null
        val bill = LinkedHashMap<String, Any>()
        val charges = ArrayList<JsonObject>()
        val soundRecords = ArrayList<String>()
        var clientBill: JsonObject? = null // the bill the app's meter computed, as posted at trip end
    }

    private class Session(val driver: Driver, var expired: Boolean = false)
    private class Code(val code: String, val time: Long, val amount: Int = 0)
    private class Call(val ex: HttpExchange, val path: MatchResult, val driver: Driver?, val query: Map<String, List<String>>, val body: String) {
        fun q(k: String) = query[k]?.firstOrNull()
        val json: JsonObject by lazy { try { JsonParser().parse(body).asJsonObject } catch (e: Exception) { JsonObject() } }
        val form: Map<String, List<String>> by lazy { parseQuery(body) }
        fun f(k: String) = form[k]?.firstOrNull()
        fun s(k: String, o: JsonObject = json): String? = o.get(k)?.takeIf { !it.isJsonNull }?.asString
        val me: Driver get() = driver!!
    }
    private class Route(val method: String, val path: Regex, val auth: Boolean, val handle: (Call) -> Any?)

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), listenPort), 0)
    val host: String = InetAddress.getLoopbackAddress().hostAddress
    val port: Int get() = server.address.port
    /** The object store as oss-conn-info names it: a plain socket, since the OSS SDK reads x-oss-* names case-sensitively
     *  and the JDK server capitalises them. */
    private val ossSocket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    /** What `ServerConfig.setServerHost` takes. */
    val baseUrl: String get() = "http://$host:$port/driver-api/"
    val h5Url: String get() = "http://$host:$port/h5/"

    private val drivers = LinkedHashMap<String, Driver>()
    private val sessions = HashMap<String, Session>()
    private val loginTokens = HashMap<String, Session>()
    private val codes = HashMap<String, Code>()
    private val codeRequests = HashMap<String, ArrayList<Long>>()
    private val orders = LinkedHashMap<String, Order>()
    private val objects = HashMap<String, ByteArray>()
    private val bindings = HashMap<String, MutableMap<String, Any?>>()
    private var upgrade: MutableMap<String, Any?>? = null
    private var mqtt: MqttClient? = null
    private var seq = 0
    val feedbacks = CopyOnWriteArrayList<String>()
    val uploads = CopyOnWriteArrayList<String>()
    /** Every push published, as topic to payload (kept even when the broker was unreachable). */
    val pushes = CopyOnWriteArrayList<Pair<String, String>>()
    val ossBucket = "driver-media"

    // ---- platform and test side ----------------------------------------------------------------------------------

    fun start(): DriverBackend {
        server.start()
        Thread({ while (true) { val s = try { ossSocket.accept() } catch (e: java.io.IOException) { break }; server.executor.execute { serveOss(s) } } },
            "driver-backend-oss").apply { isDaemon = true }.start()
        return this
    }
    fun stop() { server.stop(0); ossSocket.close(); synchronized(this) { try { mqtt?.disconnect() } catch (e: MqttException) { } ; mqtt = null } }

    @Synchronized fun driver(phone: String): Driver = drivers.getOrPut(phone) { Driver(drivers.size + 1, phone) }
    @Synchronized fun order(orderId: String): Order? = orders[orderId]
    @Synchronized fun smsCode(phone: String): String? = codes["LOGIN:$phone"]?.code
    @Synchronized fun validateCode(phone: String): String? = codes["UPDATE_PROFILE:$phone"]?.code
    @Synchronized fun withdrawalCode(phone: String): String? = codes["WITHDRAWAL:$phone"]?.code
    @Synchronized fun objectBytes(bucket: String, key: String): ByteArray? = objects["$bucket/$key"]
    /** Expires every issued request token: the next call answers 40120 and the app refreshes it by auto-login. */
    @Synchronized fun expireToken() = sessions.values.forEach { it.expired = true }
    /** Expires the login tokens too: auto-login then answers 40150 and the app goes back to the login screen. */
    @Synchronized fun expireLoginToken() { expireToken(); loginTokens.values.forEach { it.expired = true } }

    /** An order for the driver with this phone; its NewOrder push goes out (AUTO grab when the driver's assign mode is Open). */
    @JvmOverloads @Synchronized
    fun createOrder(phone: String, origin: Place, destination: Place, serviceMode: String = "INSTANT",
                    tags: List<Map<String, String>> = emptyList()): String {
        val d = driver(phone)
        val o = Order(fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + (++seq), d, origin, destination, serviceMode, tags)
        orders[o.id] = o
        push(d, "NewOrder", linkedMapOf("orderId" to o.id, "grabMode" to if (d.assignMode == "Open") "AUTO" else "MANUAL",
            "serviceMode" to serviceMode, "startLocation" to "${origin.lng},${origin.lat}", "endLocation" to "${destination.lng},${destination.lat}",
            "startAddr" to origin.name, "endAddr" to destination.name, "driverId" to d.id.toString()))
        return o.id
    }

    /** Another driver (this phone) wins the grab of a pending order: it leaves the first driver's orders. */
    @Synchronized fun grabByOther(orderId: String, phone: String) {
        val o = orders[orderId] ?: throw ApiError("40011", "无效订单号")
        if (o.status != "Pending") throw ApiError("40019", "抢单失败")
        o.driver = driver(phone); o.status = "Accepted"; o.driver.grabbed++
    }

    /** The passenger paid: the order is Finished, the driver's share goes to the balance, the Finished push goes out. */
    @Synchronized fun markPaid(orderId: String) {
        val o = orders[orderId] ?: throw ApiError("40011", "无效订单号")
        if (o.status != "WaitPay" && o.status != "TripEnd") throw ApiError("40015", "订单状态有误")
        o.status = "Finished"
        val fee = o.bill["driverTotalFee"] as? Int ?: 0
        o.driver.balance += fee
        addBill(o.driver, "ORDER_EARN", fee, "IN", "SUCCESS", "订单收入", orderId = o.id,
            orderCharge = mapOf("tripAmount" to (o.bill["driverTripFee"] ?: 0), "parkFee" to (o.bill["parkFee"] ?: 0), "tollFee" to (o.bill["tollFee"] ?: 0)))
        push(o.driver, "Finished", linkedMapOf("orderId" to o.id, "driverTotalFee" to fee, "driverId" to o.driver.id.toString()))
    }

    @JvmOverloads @Synchronized fun cancelByPassenger(orderId: String, reason: String = "乘客取消了订单") {
        val o = orders[orderId] ?: throw ApiError("40011", "无效订单号")
        if (o.status !in listOf("Pending", "Accepted", "SetOut", "Arrived")) throw ApiError("40015", "订单状态有误")
        o.status = "PassengerCanceled"
        o.cancelReason = reason
        push(o.driver, "PassengerCanceled", linkedMapOf("orderId" to o.id, "reason" to reason, "message" to reason, "driverId" to o.driver.id.toString()))
    }

    /** Adds metres to the trip distance the platform tracks (what order/v1/pricing reports). */
    @Synchronized fun addTripDistance(orderId: String, metres: Double) { orders[orderId]?.let { it.distance += metres } }

    @Synchronized fun addReward(phone: String, amount: Int, remark: String) {
        val d = driver(phone); d.balance += amount
        addBill(d, "REWARD", amount, "IN", "SUCCESS", "奖励", remark = remark)
    }

    @JvmOverloads @Synchronized fun addNotice(phone: String, title: String, content: String, html: Boolean = false): Int {
        val d = driver(phone); val id = ++seq
        d.notices.add(0, linkedMapOf("noticeId" to id, "driverId" to d.id, "title" to title, "subTitle" to content.take(20), "banner" to "",
            "contentType" to if (html) "html" else "text", "content" to content, "readStatus" to "NOT_READ", "expired" to false,
            "noticeType" to "normal", "pageUrl" to if (html) content else "", "createTime" to fmt(System.currentTimeMillis())))
        push(d, "NewSysMsg", linkedMapOf("title" to title, "content" to content, "driverId" to d.id.toString()))
        return id
    }

    @Synchronized fun addMessage(phone: String, title: String, content: String): Int {
        val d = driver(phone); val id = ++seq
        d.messages.add(0, linkedMapOf("driverId" to d.id, "messageId" to id, "readStatus" to "NOT_READ", "title" to title,
            "createTime" to fmt(System.currentTimeMillis()), "content" to content))
        return id
    }

    /** Offers an APK (served from this server's object store) through upgrade-info and every response's upgradeInfo. */
    @Synchronized fun publishUpgrade(version: String, policy: String, apk: ByteArray, description: String) {
        val key = "upgrade/$version.apk"
        objects["app/$key"] = apk
        upgrade = linkedMapOf("description" to description, "sign" to hex(MessageDigest.getInstance("MD5").digest(apk)),
            "upgradePolicy" to policy, "url" to "http://$host:$port/app/$key", "version" to version)
    }

    /** The platform asks the driver's app for its logs: a CacheFileUpload push naming the task. */
    @Synchronized fun requestLogUpload(phone: String, taskId: String) {
        push(driver(phone), "CacheFileUpload", linkedMapOf("taskId" to taskId))
    }

    @Synchronized fun bindMirrorVehicle(imei: String, phone: String) {
        val d = driver(phone)
        bindings[imei] = linkedMapOf("id" to d.id, "companyId" to 1, "cityCode" to d.cityCode, "vehicleNumber" to d.vehicleNumber,
            "moduleNumber" to imei, "mirrorPhone" to null)
    }

    // ---- the API ---------------------------------------------------------------------------------------------------

    private fun route(method: String, path: String, auth: Boolean = true, handle: (Call) -> Any?) = Route(method, Regex(path), auth, handle)
    private val ok = emptyMap<String, Any>()

    private val routes = listOf(
        route("GET", "v1/security/login-code", false) { c ->
            val phone = checkPhone(c.q("phone"))
            val times = codeRequests.getOrPut(phone) { ArrayList() }
            times.removeAll { it < System.currentTimeMillis() - 3600_000 }
            if (times.size >= 10) throw ApiError("40320", "获取验证码次数超限")
            times.add(System.currentTimeMillis())
            issueCode("LOGIN", phone)
            mapOf("tips" to "验证码已发送至 $phone")
        },
        route("POST", "v1/security/login", false) { c ->
            val phone = checkPhone(c.s("phone"))
            useCode("LOGIN", phone, c.s("code"))
            val d = driver(phone)
            if (d.mirrorOnline) throw ApiError("40170", "后视镜已登录，app不允许登录")
            newSession(d)
        },
        route("POST", "v1/security/auto-login", false) { c ->
            val lt = c.q("loginToken")
            if (lt.isNullOrEmpty()) throw ApiError("40130", "你的登录信息已失效！请重新登录！")
            val s = loginTokens[lt] ?: throw ApiError("40140", "你的登录信息已失效！请重新登录！")
            if (s.expired) throw ApiError("40150", "你的登录信息已失效！请重新登录！")
            if (s.driver.mirrorOnline) throw ApiError("40160", "后视镜已登录，app不允许登录")
            // A new request token; the login token stays valid (AutoLoginCallback keeps only the token).
            val token = UUID.randomUUID().toString().replace("-", "")
            sessions[token] = Session(s.driver)
            mapOf("loginToken" to lt, "valid" to s.driver.valid, "token" to token)
        },
        route("POST", "v1/security/logout") { c -> endSessions(c.me); ok },
        route("POST", "v1/security/logoff") { c ->
            if (c.me.orders().any { it.status in RUNNING }) throw ApiError("40330", "存在未完成订单")
            endSessions(c.me); drivers.remove(c.me.phone); ok
        },
        route("GET", "v1/security/validate-code") { c ->
            issueCode(c.q("useCodeMethod") ?: "UPDATE_PROFILE", c.me.phone)
            mapOf("tips" to "验证码已发送至 ${c.me.phone}")
        },
        route("POST", "v1/security/validate-code") { c ->
            useCode(c.s("useCodeMethod") ?: "UPDATE_PROFILE", c.me.phone, c.s("code")); ok
        },
        route("GET", "v1/sys-data", false) { _ ->
            mapOf("links" to LINKS.map { mapOf("name" to it.key, "url" to h5Url + it.key) },
                "distanceLimitDto" to mapOf("arriveDistanceLimit" to 500.0, "endTripDistanceLimit" to 1000.0), "valuationPeriod" to 10)
        },
        route("GET", "v1/upgrade-info", false) { _ ->
            upgrade ?: mapOf("description" to null, "sign" to null, "upgradePolicy" to "NORMAL_USE", "url" to "", "version" to "")
        },
        route("GET", "v1/driver/index") { c -> val d = c.me
            val today = startOfDay()
            mapOf("account" to mapOf("profitToday" to d.bills.filter { it.type == "ORDER_EARN" && it.time >= today }.sumOf { it.fields["amount"] as Int },
                    "withdrawableAmount" to d.balance),
                "profile" to mapOf("appPhone" to d.phone, "cityCode" to d.cityCode, "headImageUrl" to d.profile.get("headImageUrl")?.takeIf { !it.isJsonNull }?.asString,
                    "hsjPhone" to d.phone, "name" to d.name, "productType" to "SPECIAL", "rideTypeId" to "1", "rideTypeName" to "经济型",
                    "vehicleNumber" to d.vehicleNumber, "driverId" to d.id.toString(), "workStatus" to d.workStatus, "buttonHideFlag" to false,
                    "prohibitFlag" to d.prohibitFlag, "prohibitMsg" to d.prohibitMsg),
                "order" to mapOf("finishedCountToday" to d.orders().count { it.status == "Finished" && it.endTime >= today },
                    "processingCount" to d.orders().count { it.status in RUNNING || it.status == "WaitPay" }),
                "sys" to mapOf("noticeCount" to d.notices.count { it["readStatus"] == "NOT_READ" }))
        },
        route("GET", "v1/driver/profile") { c -> profileOf(c.me) },
        route("PUT", "v1/driver/new-profile") { c -> mergeProfile(c.me, c.json); c.me.valid = 5; ok },
        route("PUT", "v1/driver/profile") { c ->
            if (c.me.valid == 4) c.me.valid = 3
            mergeProfile(c.me, c.json); ok
        },
        route("PUT", "v1/driver/workStatus") { c -> val d = c.me
            val status = c.s("workStatus")
            if (status != "ON" && status != "OFF") throw ApiError("40010", "参数错误")
            if (status == "ON" && d.valid != 4) throw ApiError("40016", "司机状态有误")
            if (status == "ON" && d.prohibitFlag == 1) throw ApiError("40018", d.prohibitMsg.ifEmpty { "禁止听单" })
            if (status == "OFF" && d.orders().any { it.status in RUNNING }) throw ApiError("40330", "存在未完成订单")
            d.workStatus = status; ok
        },
        route("GET", "v1/driver/cancel-count") { c -> val d = c.me
            val answered = d.grabbed + d.rejected
            mapOf("cancelCounts" to d.cancelTimes.count { it >= startOfDay() },
                "driverGetOrderProbability" to (if (answered == 0) 100 else (d.grabbed - d.cancelTimes.size).coerceAtLeast(0) * 100 / answered).toString())
        },
        route("POST", "v1/driver/device-info") { c -> c.me.device = c.json; ok },
        route("GET", "v1/device-binding-mirror-vehicle") { c -> bindings[c.q("imei") ?: ""] ?: emptyMap<String, Any>() },
        route("GET", "v1/settings") { c -> settingsOf(c.me) },
        route("PUT", "v1/settings/assign-mode") { c -> c.me.assignMode = openClose(c.q("action")); ok },
        route("PUT", "v1/settings/degrade-status") { c ->
            if (c.me.degradableRideTypes.isNullOrEmpty()) throw ApiError("40340", "无权限操作")
            c.me.degradeStatus = openClose(c.q("action")); ok
        },
        route("POST", "order/v1/auto-grab") { c ->
            val v = c.s("action") ?: c.s("assignMode") ?: c.json.get("autoGrab")?.let { if (it.asBoolean) "Open" else "Close" }
            c.me.assignMode = openClose(v); ok
        },
        route("GET", "v1/account-info") { c -> val d = c.me
            mapOf("availableAmount" to d.balance, "bankAccountInfo" to cardOf(d),
                "comingAmount" to d.orders().filter { it.status == "WaitPay" }.sumOf { it.bill["driverTotalFee"] as? Int ?: 0 })
        },
        route("GET", "v1/available-withdrawal-info") { c -> withdrawalInfo(c.me) },
        route("GET", "v1/bankcard") { c -> val n = checkCard(c.q("cardNumber")); mapOf("bankName" to bankOf(n).second, "bankNumber" to bankOf(n).first) },
        route("POST", "v1/bankcard") { c -> val d = c.me
            when (c.f("action")) {
                "Bind" -> { if (d.card != null) throw ApiError("40010", "已绑定银行卡"); d.card = checkCard(c.f("cardNumber")) }
                "Exchange" -> { if (d.card == null) throw ApiError("40017", "数据未找到"); d.card = checkCard(c.f("cardNumber")) }
                "Unbind" -> { if (d.card == null) throw ApiError("40017", "数据未找到"); d.card = null }
                else -> throw ApiError("40010", "参数错误")
            }
            ok
        },
        route("DELETE", "v1/bankcard") { c -> if (c.me.card == null) throw ApiError("40017", "数据未找到"); c.me.card = null; ok },
        route("GET", "v1/withdrawal-code") { c -> val d = c.me
            val amount = c.q("amount")?.toIntOrNull() ?: throw ApiError("40010", "参数错误")
            if (d.card == null) throw ApiError("40017", "未绑定银行卡")
            if (amount <= 0 || amount > (withdrawalInfo(d)["availableAmount"] as Int)) throw ApiError("40010", "提现金额有误")
            issueCode("WITHDRAWAL", d.phone, amount)
            mapOf("tips" to "验证码已发送至 ${d.phone}")
        },
        route("POST", "v1/withdrawal") { c -> val d = c.me
            val amount = c.f("amount")?.toIntOrNull() ?: throw ApiError("40010", "参数错误")
            val code = useCode("WITHDRAWAL", d.phone, c.f("code"))
            if (code.amount != amount || amount > d.balance) throw ApiError("40002", "无效验证码")
            d.balance -= amount
            val wid = "W" + (++seq)
            val bank = bankOf(d.card!!).second
            addBill(d, "WITHDRAWAL", amount, "OUT", "TRADING", "提现", withdrawalId = wid, progress = listOf(mapOf("account" to "**** " + d.card!!.takeLast(4),
                "checkStatus" to "SUBMITTED", "createTime" to fmt(System.currentTimeMillis()), "orgName" to bank)))
            if (SERVICE_FEE > 0) addBill(d, "WITHDRAWAL_BROKERAGE", SERVICE_FEE, "OUT", "SUCCESS", "提现手续费", withdrawalId = wid)
            mapOf("withdrawalId" to wid)
        },
        route("GET", "v1/bills") { c -> val d = c.me
            val types = c.query["billTypes"].orEmpty().filter { it != "ALL" }.flatMap { BILL_TYPES[it] ?: setOf(it) }.toSet()
            val (y, m, day) = Triple(c.q("year")?.toInt(), c.q("month")?.toInt(), c.q("day")?.toInt())
            val recentFrom = if (c.q("recent") == "true") System.currentTimeMillis() - 30 * 86400_000L else 0L
            val all = d.bills.filter { b ->
                val cal = Calendar.getInstance().apply { timeInMillis = b.time }
                (types.isEmpty() || b.type in types) && (c.q("tradeStatus") == null || b.fields["tradeStatus"] == c.q("tradeStatus")) &&
                    (y == null || cal.get(Calendar.YEAR) == y) && (m == null || cal.get(Calendar.MONTH) + 1 == m) &&
                    (day == null || cal.get(Calendar.DAY_OF_MONTH) == day) && b.time >= recentFrom
            }.sortedByDescending { it.time }
            page(all.map { it.fields }, c.q("offset")?.toInt() ?: 0, c.q("limit")?.toInt() ?: 20, "bills")
        },
        route("GET", "v1/notice") { c -> pageNum(c, c.me.notices, "notices") },
        route("GET", "v1/message") { c -> pageNum(c, c.me.messages, "messages") },
        route("DELETE", "v1/notice/(\\d+)") { c ->   // the app calls it when a notice is opened: it marks it read
            val n = c.me.notices.firstOrNull { it["noticeId"] == c.path.groupValues[1].toInt() } ?: throw ApiError("40017", "数据未找到")
            n["readStatus"] = "ALREADY_READ"; ok
        },
        route("POST", "v1/feedback") { c ->
            val text = c.f("content")?.trim()
            if (text.isNullOrEmpty()) throw ApiError("40010", "参数错误")
            feedbacks.add(text); ok
        },
        route("POST", "v1/hotMap/hotAreas") { c -> hotAreas(c) },
        route("PUT", "v1/cacheUpload/uploadFile") { c -> uploads.add(c.body); uploads.size },
        route("GET", "v1/mqtt-conn-info") { c -> val d = c.me
            d.mqttClientId = "GID_driver@@@" + (c.ex.requestHeaders.getFirst("X-Request-Client-Imei") ?: "driver${d.id}")
            mapOf("accessKey" to "driver-${d.id}", "clientId" to d.mqttClientId, "endPoint" to "$brokerHost:$brokerPort", "instanceId" to "local",
                "token" to c.ex.requestHeaders.getFirst("Authorization"), "gpsUploadTopic" to "driver/gps", "heartBeatTopic" to "driver/heartbeat")
        },
        route("GET", "v1/oss-conn-info") { c ->
            mapOf("accessKeyId" to "driver-${c.me.id}", "accessKeySecret" to UUID.randomUUID().toString(), "bucketName" to ossBucket,
                "bucketUrl" to "http://$host:${ossSocket.localPort}/$ossBucket", "directory" to "driver/" + (c.q("cityCode") ?: c.me.cityCode),
                "endpoint" to "http://$host:${ossSocket.localPort}", "securityToken" to c.ex.requestHeaders.getFirst("Authorization"))
        },
        // orders
        route("GET", "order/v1/orders") { c ->
            val status = c.query["status"].orEmpty()
            val (y, m) = c.q("year")?.toInt() to c.q("month")?.toInt()
            val list = c.me.orders().filter { o ->
                val cal = Calendar.getInstance().apply { timeInMillis = o.createTime }
                (status.isEmpty() || status.any { it == o.status || it == "InTrip" && o.status in RUNNING || it == "Canceled" && o.status.endsWith("Canceled") }) && (y == null || cal.get(Calendar.YEAR) == y) && (m == null || cal.get(Calendar.MONTH) + 1 == m)
            }.sortedByDescending { it.createTime }.map { o ->
                mapOf("orderPrice" to (o.bill["driverTotalFee"] ?: 0), "createTime" to fmt(o.createTime), "status" to o.status,
                    "orderId" to o.id, "departureTime" to fmt(o.createTime), "destinationAddress" to o.destination.address,
                    "destinationName" to o.destination.name, "driverDynamicRate" to o.dynamicRate, "originAddress" to o.origin.address,
                    "tags" to o.tags, "originName" to o.origin.name, "orderRiskInfo" to null)
            }
            page(list, c.q("offset")?.toInt() ?: 0, c.q("limit")?.toInt() ?: 10, "orders")
        },
        route("GET", "order/v1/detail") { c -> detailOf(myOrder(c, c.q("orderId"))) },
        route("GET", "order/v1/check") { c -> val o = offeredOrder(c, c.q("orderId"))
            mapOf("flag" to (o.driver === c.me && o.status !in listOf("Pending", "NoDriverAvailable") && !o.status.endsWith("Canceled")), "orderId" to o.id)
        },
        route("GET", "order/v1/preview") { c -> val o = myOrder(c, c.q("orderId"))
            val dist = distance(o.origin, o.destination).roundToInt()
            mapOf("grabInfo" to mapOf("broadcast" to "新订单，从${o.origin.name}到${o.destination.name}，全程${"%.1f".format(dist / 1000.0)}公里",
                    "distance" to dist, "grabMills" to 15000, "waitMills" to 5000, "watchMills" to 10000),
                "orderInfo" to mapOf("orderId" to o.id, "destination" to placeOf(o.destination, false), "distance" to dist,
                    "driverDynamicRate" to o.dynamicRate, "origin" to placeOf(o.origin, false), "tags" to o.tags))
        },
        route("POST", "order/v1/grab") { c -> val o = offeredOrder(c, c.s("orderId"))
            if (o.status != "Pending" || o.driver !== c.me) throw ApiError("40019", "抢单失败")
            if (c.me.orders().any { it.status in RUNNING }) throw ApiError("40330", "存在未完成订单")
            o.status = "Accepted"; c.me.grabbed++
            push(c.me, "Accepted", linkedMapOf("orderId" to o.id, "startAddr" to o.origin.name, "endAddr" to o.destination.name, "driverId" to c.me.id.toString()))
            ok
        },
        route("POST", "order/v1/reject") { c -> val o = bodyOrder(c)
            if (o.status != "Pending") throw ApiError("40015", "订单状态有误")
            o.status = "NoDriverAvailable"; c.me.rejected++; ok
        },
        route("POST", "order/v1/arriveStartPlace") { c -> val o = bodyOrder(c)
            step(o, listOf("Accepted", "SetOut"), "Arrived"); ok
        },
        route("POST", "order/v1/startValuation") { c -> val o = bodyOrder(c)
            step(o, listOf("Accepted", "SetOut", "Arrived"), "Charging")
            o.startValuation = System.currentTimeMillis()
            valuationOf(o)
        },
        route("GET", "valuation/v1/valuation") { c -> valuationOf(myOrder(c, c.q("orderId"))) },
        route("GET", "order/v1/pricing") { c -> val o = myOrder(c, c.q("orderId"))
            val duration = if (o.startValuation == 0L) 0L else (if (o.endTime > 0) o.endTime else System.currentTimeMillis()) - o.startValuation
            mapOf("distance" to o.distance, "duration" to duration, "drvierFee" to tripFee(o.distance, duration) * DRIVER_SHARE)
        },
        route("POST", "order/v1/endTripWithCharges") { c ->
            val req = c.json.get("orderStatusRequest") as? JsonObject ?: throw ApiError("40010", "参数错误")
            val o = myOrder(c, c.s("orderId", req))
            step(o, listOf("Charging"), "TripEnd")
            o.endTime = System.currentTimeMillis()
            BILL_FIELDS.forEach { o.bill[it] = 0 }
            val clientBill = c.json.get("orderBillRequest") as? JsonObject
            o.clientBill = clientBill
            if (c.s("valuationSource") == "CLIENT" && clientBill != null) {
                clientBill.entrySet().filter { it.key in BILL_FIELDS && it.value.isJsonPrimitive }.forEach { (k, v) -> o.bill[k] = if (k.endsWith("Rate")) v.asDouble else v.asInt }
            } else {
                val minutes = ((o.endTime - o.startValuation) / 60000.0)
                val trip = tripFee(o.distance, o.endTime - o.startValuation).roundToInt()
                o.bill.putAll(mapOf("mileage" to o.distance.roundToInt(), "duration" to (minutes * 60).roundToInt(), "startPrice" to START_PRICE,
                    "normalDistance" to o.distance.roundToInt(), "normalDistanceFee" to (o.distance / 1000 * 200).roundToInt(),
                    "normalTime" to minutes.roundToInt(), "normalTimeFee" to (minutes * 50).roundToInt(), "minPrice" to MIN_PRICE, "dynamicRate" to o.dynamicRate,
                    "tripFee" to trip, "totalFee" to trip, "driverStartPrice" to (START_PRICE * DRIVER_SHARE).roundToInt(),
                    "driverTotalDistanceFee" to (o.distance / 1000 * 200 * DRIVER_SHARE).roundToInt(),
                    "driverTripFee" to (trip * DRIVER_SHARE).roundToInt(), "driverTotalFee" to (trip * DRIVER_SHARE).roundToInt(),
                    "driverDynamicRate" to o.dynamicRate, "driverMinPrice" to (MIN_PRICE * DRIVER_SHARE).roundToInt(), "driverShare" to (DRIVER_SHARE * 100).roundToInt()))
            }
            (c.json.get("orderChargesRequest") as? JsonObject)?.let { applyCharges(o, it) }
            ok
        },
        route("POST", "order/v1/uploadCharges") { c -> val o = bodyOrder(c)
            if (o.status != "TripEnd" && o.status != "WaitPay") throw ApiError("40015", "订单状态有误")
            applyCharges(o, c.json)
            o.status = "WaitPay"; ok
        },
        route("GET", "order/v1/cancelReasons") { _ -> CANCEL_REASONS.map { mapOf("code" to it.key, "cancelReasonName" to it.value) } },
        route("POST", "order/v1/cancel") { c -> val o = bodyOrder(c); val d = c.me
            if (o.status !in listOf("Accepted", "SetOut", "Arrived")) throw ApiError("40015", "订单状态有误")
            val code = c.json.get("code")?.takeIf { !it.isJsonNull }?.asInt
            if (code != null && code !in CANCEL_REASONS) throw ApiError("40010", "参数错误")
            if (d.cancelTimes.count { it >= startOfDay() } >= CANCEL_LIMIT) throw ApiError("40310", "取消订单次数超限")
            d.cancelTimes.add(System.currentTimeMillis())
            o.status = "DriverCanceled"
            o.cancelReason = listOfNotNull(code?.let { CANCEL_REASONS[it] }, c.s("cancelRemark")).joinToString("：")
            ok
        },
        route("PUT", "order/sound-record") { c -> val o = bodyOrder(c)
            o.soundRecords.add(c.s("soundRecordUrl") ?: throw ApiError("40014", "无效URL地址")); ok
        }
    )

    // ---- helpers of the routes --------------------------------------------------------------------------------------

    private fun Driver.orders() = orders.values.filter { it.driver === this }

    private fun checkPhone(p: String?): String = p?.replace(" ", "")?.takeIf { it.matches(Regex("1\\d{10}")) } ?: throw ApiError("40013", "无效手机号码")
    private fun checkCard(n: String?): String = n?.replace(" ", "")?.takeIf { it.matches(Regex("\\d{16,19}")) } ?: throw ApiError("40010", "银行卡号有误")
    private fun openClose(v: String?): String = v?.takeIf { it == "Open" || it == "Close" } ?: throw ApiError("40010", "参数错误")

    private fun issueCode(purpose: String, phone: String, amount: Int = 0) {
        codes["$purpose:$phone"] = Code((1000 + (Math.random() * 9000).toInt()).toString(), System.currentTimeMillis(), amount)
    }

    /** Checks a code the driver typed: none issued 40002, older than 5 minutes 40000, different 40001. Used once. */
    private fun useCode(purpose: String, phone: String, typed: String?): Code {
        val c = codes["$purpose:$phone"] ?: throw ApiError("40002", "无效验证码")
        if (System.currentTimeMillis() - c.time > 5 * 60_000) { codes.remove("$purpose:$phone"); throw ApiError("40000", "验证码过期") }
        if (c.code != typed) throw ApiError("40001", "验证码错误")
        codes.remove("$purpose:$phone")
        return c
    }

    private fun newSession(d: Driver): Map<String, Any?> {
        val token = UUID.randomUUID().toString().replace("-", "")
        val loginToken = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = Session(d); loginTokens[loginToken] = Session(d)
        return mapOf("loginToken" to loginToken, "valid" to d.valid, "token" to token)
    }

    private fun endSessions(d: Driver) {
        sessions.values.removeAll { it.driver === d }; loginTokens.values.removeAll { it.driver === d }
    }

    private fun profileOf(d: Driver): JsonObject {
        val p = gson.toJsonTree(mapOf("id" to d.id, "name" to d.name, "phone" to d.phone, "cityCode" to d.cityCode, "cityName" to d.cityName,
            "companyId" to 1, "companyName" to "样例约车", "vehicleNumber" to d.vehicleNumber, "productType" to "SPECIAL", "valid" to d.valid,
            "appLoginStatus" to if (sessions.values.any { it.driver === d && !it.expired }) 1 else 0,
            "mirrorLoginStatus" to if (d.mirrorOnline) 1 else 0, "vehicleId" to d.id.toString())).asJsonObject
        d.profile.entrySet().forEach { (k, v) -> if (k !in listOf("id", "phone", "valid")) p.add(k, v) }
        return p
    }

    private fun mergeProfile(d: Driver, body: JsonObject) {
        body.entrySet().forEach { (k, v) -> d.profile.add(k, v) }
        body.get("name")?.takeIf { it.isJsonPrimitive }?.let { d.name = it.asString }
        body.get("vehicleNumber")?.takeIf { it.isJsonPrimitive }?.let { d.vehicleNumber = it.asString }
    }

    private fun settingsOf(d: Driver) = mapOf("assignMode" to d.assignMode,
        "degradeInfo" to d.degradableRideTypes?.let { mapOf("degradeStatus" to d.degradeStatus, "degradableRideTypes" to it) })

    private fun cardOf(d: Driver): Map<String, Any?>? = d.card?.let { n ->
        mapOf("accountName" to d.name, "bankCardType" to "DEBIT", "bankName" to bankOf(n).second, "bankNumber" to bankOf(n).first,
            "brokerage" to SERVICE_FEE, "cardNumber" to n)
    }

    /** Any 16-19 digit number has a bank: by its BIN when known, else picked from the digits. */
    private fun bankOf(n: String): Pair<String, String> =
        BANKS.firstOrNull { b -> b.third.any { n.startsWith(it) } }?.let { it.first to it.second }
            ?: BANKS[n.sumOf { it - '0' } % BANKS.size].let { it.first to it.second }

    private fun withdrawalInfo(d: Driver): Map<String, Any?> {
        val monthStart = Calendar.getInstance().apply { timeInMillis = startOfDay(); set(Calendar.DAY_OF_MONTH, 1) }.timeInMillis
        val monthLeft = max(0, MONTH_QUOTA - d.bills.filter { it.type == "WITHDRAWAL" && it.time >= monthStart }.sumOf { it.fields["amount"] as Int })
        return mapOf("availableAmount" to min(d.balance, min(ONCE_QUOTA, monthLeft)), "monthLeftQuota" to monthLeft, "monthQuota" to MONTH_QUOTA,
            "onceQuota" to ONCE_QUOTA, "serviceFee" to SERVICE_FEE, "balance" to d.balance, "bankAccountInfo" to cardOf(d))
    }

    private fun addBill(d: Driver, type: String, amount: Int, inOut: String, trade: String, name: String, orderId: String? = null,
                        remark: String? = null, withdrawalId: String? = null, progress: List<Map<String, String>>? = null,
                        orderCharge: Map<String, Any>? = null) {
        val now = System.currentTimeMillis()
        d.bills.add(Bill(now, type, linkedMapOf("orderId" to orderId, "amount" to amount, "createTime" to fmt(now), "inOutStatus" to inOut,
            "name" to name, "type" to type, "orderCharge" to orderCharge, "remark" to remark, "refundAmount" to null, "refundStatus" to null,
            "refundType" to null, "tradeStatus" to trade, "withdrawalProgresses" to progress, "orderRiskInfo" to null,
            "withdrawalId" to withdrawalId, "isExpand" to false, "ID" to ++seq)))
    }

    private fun page(all: List<Any?>, offset: Int, limit: Int, key: String): Map<String, Any?> {
        val items = all.drop(offset).take(limit)
        return mapOf(key to items, "counts" to all.size, "left" to max(0, all.size - offset - items.size), "nextOffset" to offset + items.size)
    }

    private fun pageNum(c: Call, list: List<Map<String, Any?>>, key: String): Map<String, Any?> {
        val all = if (c.q("notRead") == "true") list.filter { it["readStatus"] == "NOT_READ" } else list
        val size = c.q("pageSize")?.toInt() ?: 10
        return mapOf("counts" to all.size, key to all.drop((max(1, c.q("pageNum")?.toInt() ?: 1) - 1) * size).take(size))
    }

    private fun myOrder(c: Call, id: String?): Order {
        val o = orders[id ?: ""] ?: throw ApiError("40011", "无效订单号")
        if (o.driver !== c.me) throw ApiError("40340", "无权限操作")
        return o
    }

    private fun bodyOrder(c: Call) = myOrder(c, c.s("orderId"))

    /** An order whose NewOrder push went to this driver, whoever holds it now. */
    private fun offeredOrder(c: Call, id: String?): Order {
        val o = orders[id ?: ""] ?: throw ApiError("40011", "无效订单号")
        if (o.offeredTo !== c.me) throw ApiError("40340", "无权限操作")
        return o
    }

    private fun step(o: Order, from: List<String>, to: String) {
        if (o.status !in from) throw ApiError("40015", "订单状态有误")
        o.status = to
    }

    private fun applyCharges(o: Order, req: JsonObject) {
        (req.get("orderCharges") as? JsonArray)?.forEach { e ->
            val ch = e.asJsonObject
            val amount = ch.get("amount")?.asInt ?: 0
            if (amount < 0 || amount >= 99900) throw ApiError("40010", "参数错误")
            o.charges.add(ch)
            val field = when (ch.get("chargeType")?.asString) { "TOLL_FEE" -> "tollFee"; "PARK_FEE" -> "parkFee"; else -> "otherFee" }
            for (k in listOf(field, "charges", "totalFee", "driverTotalFee")) o.bill[k] = (o.bill[k] as? Int ?: 0) + amount
        }
    }

    private fun tripFee(metres: Double, millis: Long): Double = max(MIN_PRICE.toDouble(), START_PRICE + metres / 1000 * 200 + millis / 60000.0 * 50)

    private fun valuationOf(o: Order) = mapOf(
        "serverCurrentTime" to fmt(System.currentTimeMillis()),
        "startValuationTime" to fmt(if (o.startValuation > 0) o.startValuation else System.currentTimeMillis()),
        "companyCityResponse" to mapOf("companySharePercent" to 100.0, "driverSharePercent" to DRIVER_SHARE * 100),
        "valuationDynamicResponse" to mapOf("carrierShareValue" to 0.0, "cityCode" to o.driver.cityCode, "driverShareValue" to DRIVER_SHARE * 100,
            "dynamicRate" to o.dynamicRate, "maxDynamicPrice" to 10000.0),
        "valuationPeriodResponses" to PERIODS.map { (type, s, e) -> mapOf("cityCode" to o.driver.cityCode, "periodEnd" to e, "periodStart" to s, "periodType" to type) },
        "valuationStandardResponse" to mapOf("longDistancePrice" to 100.0, "longDistance" to 15.0, "minPrice" to MIN_PRICE.toDouble(),
            "nightDistancePrice" to 260.0, "nightTimePrice" to 70.0, "normalDistancePrice" to 200.0, "normalTimePrice" to 50.0,
            "peakDistancePrice" to 250.0, "peakTimePrice" to 60.0, "startPrice" to START_PRICE))

    private fun placeOf(p: Place, asText: Boolean) =
        mapOf("address" to p.address, "lat" to if (asText) p.lat.toString() else p.lat, "lng" to if (asText) p.lng.toString() else p.lng, "name" to p.name)

    private fun detailOf(o: Order): Map<String, Any?> {
        val d = o.driver
        val person = { id: Any, name: String, phone: String -> mapOf("headPic" to "", "id" to id.toString(), "level" to "1", "name" to name, "phone" to phone, "virtualPhone" to phone) }
        return mapOf("cityCode" to d.cityCode.toInt(), "departureTime" to fmt(o.createTime), "destination" to placeOf(o.destination, true),
            "driver" to person(d.id, d.name, d.phone), "flightInfo" to null,
            "orderBill" to LinkedHashMap<String, Any>().apply { BILL_FIELDS.forEach { put(it, 0) }; putAll(o.bill) },
            "orderId" to o.id, "origin" to placeOf(o.origin, true), "passenger" to person("P" + o.id, "乘客", "13900000000"),
            "payType" to "ONLINE", "productType" to "SPECIAL", "rideTypes" to listOf("ECONOMY"), "serviceMode" to o.serviceMode,
            "serviceType" to "NOW", "status" to o.status,
            "vehicle" to mapOf("brand" to "", "color" to "", "id" to d.id.toString(), "number" to d.vehicleNumber, "pic" to "", "rideType" to "ECONOMY", "type" to ""),
            "riskInfo" to null, "dynamicRate" to o.dynamicRate, "tags" to o.tags)
    }

    /** Seven hexagons (1 km across the corners) around the posted point, each counting the open orders that start in it. */
    private fun hotAreas(c: Call): Map<String, Any?> {
        val lat = c.json.get("lat")?.asDouble ?: throw ApiError("40010", "参数错误")
        val lon = (c.json.get("lon") ?: c.json.get("lng"))?.asDouble ?: throw ApiError("40010", "参数错误")
        val r = 1000.0
        val centres = listOf(lat to lon) + (0 until 6).map { i -> offset(lat, lon, sqrt(3.0) * r, PI / 6 + i * PI / 3) }
        val open = orders.values.filter { it.status == "Pending" }
        val areas = centres.mapIndexed { i, (la, lo) ->
            val n = open.count { distance(it.origin, Place("", "", la, lo)) <= r }
            mapOf("address" to null, "cityCode" to (c.s("cityCode") ?: ""), "hexId" to "%.5f_%.5f".format(la, lo),
                "hexagonPoints" to (0 until 6).map { k -> offset(la, lo, r, k * PI / 3).let { mapOf("lat" to it.first, "lon" to it.second) } },
                "orderNumber" to n, "status" to when { n == 0 -> 1; n <= 2 -> 2; n <= 5 -> 3; else -> 4 },
                "isAreaIncludePoint" to if (i == 0) 1 else 0)
        }
        return mapOf("areas" to areas, "address" to "", "time" to System.currentTimeMillis())
    }

    private fun push(d: Driver, bizType: String, bizData: Map<String, Any?>) {
        val extras = linkedMapOf("type" to "message", "msgId" to UUID.randomUUID().toString(), "pushChannel" to "MQTT",
            "timeToLive" to 30, "bizType" to bizType, "bizData" to bizData)
        publish("driver/p2p/" + (d.mqttClientId ?: "GID_driver@@@driver${d.id}"), gson.toJson(mapOf("extras" to extras)))
    }

    /** Publishes with Paho to the broker named in mqtt-conn-info; an unreachable broker only loses the delivery. */
    private fun publish(topic: String, payload: String) {
        pushes.add(topic to payload)
        try {
            val client = mqtt?.takeIf { it.isConnected } ?: MqttClient("tcp://$brokerHost:$brokerPort", "driver-backend-" + UUID.randomUUID().toString().take(8),
                MemoryPersistence()).also { it.connect(MqttConnectOptions().apply { isCleanSession = true; connectionTimeout = 5 }); mqtt = it }
            client.publish(topic, MqttMessage(payload.toByteArray(Charsets.UTF_8)).apply { qos = 1 })
        } catch (e: MqttException) {
            mqtt = null
            System.err.println("backend: push to $topic not delivered ($brokerHost:$brokerPort): $e")
        }
    }

    // ---- HTTP --------------------------------------------------------------------------------------------------------

    init {
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "driver-backend").apply { isDaemon = true } }
        server.createContext("/driver-api/") { ex -> api(ex) }
        server.createContext("/h5/") { ex -> page(ex, "/h5/") }
        server.createContext("/driver/") { ex -> page(ex, "/driver/") }
        server.createContext("/") { ex -> oss(ex) }
    }

    private fun api(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/driver-api/")
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val (code, msg, data) = synchronized<Triple<String, String, Any?>>(this) {
            try {
                val route = routes.firstOrNull { it.method == ex.requestMethod && it.path.matches(path) }
                    ?: return@synchronized Triple("40014", "无效URL地址", null)
                val driver = if (route.auth) authorize(ex.requestHeaders.getFirst("Authorization")) else null
                Triple("0", "ok", route.handle(Call(ex, route.path.matchEntire(path)!!, driver, parseQuery(ex.requestURI.rawQuery), body)))
            } catch (e: ApiError) {
                Triple(e.code, e.message ?: "", null)
            } catch (e: RuntimeException) {   // malformed numbers or fields in the request
                System.err.println("backend: ${ex.requestMethod} $path: $e")
                Triple("40010", "参数错误", null)
            }
        }
        val json = JsonObject()
        json.addProperty("result", if (code == "0") 0 else 1)
        // an offered upgrade is also named by its code (recommend 40210, silent 40220, force 40230) on a successful upgrade-info
        val upgradeCode = if (code == "0" && path == "v1/upgrade-info") synchronized(this) { UPGRADE_CODES[upgrade?.get("upgradePolicy")] } else null
        json.addProperty("error_code", upgradeCode ?: code)
        json.addProperty("message", msg)
        json.add("upgradeInfo", gson.toJsonTree(synchronized(this) { upgrade }))
        json.add("data", gson.toJsonTree(data))
        send(ex, if (code == "40014") 404 else 200, "application/json;charset=UTF-8", gson.toJson(json as JsonElement).toByteArray(Charsets.UTF_8))
    }

    private fun authorize(token: String?): Driver {
        if (token.isNullOrEmpty()) throw ApiError("40100", "无身份信息")
        val s = sessions[token] ?: throw ApiError("40110", "身份信息不存在")
        if (s.expired) throw ApiError("40120", "身份信息过期")
        return s.driver
    }

    /** Plain H5 pages for the sys-data links and the app's H5 host (guide, personal-info, reflect?id=<withdrawalId>). */
    private fun page(ex: HttpExchange, prefix: String) {
        val name = ex.requestURI.path.removePrefix(prefix).trim('/')
        val q = parseQuery(ex.requestURI.rawQuery)
        val text = synchronized(this) {
            when (name) {
                "reflect" -> drivers.values.flatMap { it.bills }.firstOrNull { it.type == "WITHDRAWAL" && it.fields["withdrawalId"] == q["id"]?.firstOrNull() }
                    ?.let { "提现 ${it.fields["amount"] as Int / 100.0} 元，${it.fields["createTime"]}，状态 ${it.fields["tradeStatus"]}" } ?: "没有这笔提现"
                "valuation_standard" -> "起步价 ${START_PRICE / 100} 元，里程费 2 元/公里，时长费 0.5 元/分钟，最低消费 ${MIN_PRICE / 100} 元" +
                    (q["orderId"]?.firstOrNull()?.let { "（订单 $it）" } ?: "")
                else -> LINKS[name] ?: PAGES[name]
            }
        }
        if (text == null) { send(ex, 404, "text/plain", "not found".toByteArray()); return }
        val title = LINKS[name] ?: PAGES[name] ?: name
        send(ex, 200, "text/html;charset=UTF-8",
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>".toByteArray())
    }

    private fun oss(ex: HttpExchange) {
        val (status, headers, body) = ossAnswer(ex.requestMethod, ex.requestHeaders.getFirst("Host"), ex.requestURI.path, ex.requestBody.readBytes())
        headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        send(ex, status, null, body.takeIf { ex.requestMethod != "HEAD" })
    }

    /** One request per connection; header names written as OSS writes them. */
    private fun serveOss(s: Socket) = s.use {
        val input = s.getInputStream().bufferedReader(Charsets.ISO_8859_1)   // one char per byte, so the body reads back intact
        val head = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
        val (method, target) = head[0].split(" ")
        val headers = head.drop(1).associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val body = CharArray(headers["content-length"]?.toInt() ?: 0).also { var n = 0; while (n < it.size) n += input.read(it, n, it.size - n) }
        val (status, rsp, content) = ossAnswer(method, headers["host"], URI(target).path, String(body).toByteArray(Charsets.ISO_8859_1))
        s.getOutputStream().apply {
            write(("HTTP/1.1 $status ${if (status < 300) "OK" else "Error"}\r\n" + rsp.entries.joinToString("") { "${it.key}: ${it.value}\r\n" } +
                "Content-Length: ${content?.size ?: 0}\r\nConnection: close\r\n\r\n").toByteArray(Charsets.ISO_8859_1))
            if (method != "HEAD") content?.let { write(it) }
            flush()
        }
    }

    /** Objects as the OSS SDK addresses them: path-style /<bucket>/<key> (an IP endpoint) or Host <bucket>.<endpoint host>. */
    private fun ossAnswer(method: String, hostHeader: String?, uriPath: String, body: ByteArray): Triple<Int, Map<String, String>, ByteArray?> {
        val hostName = hostHeader?.substringBefore(':') ?: ""
        val path = uriPath.trimStart('/')
        val key = if (hostName.endsWith(".$host") || hostName.endsWith(".localhost")) hostName.substringBefore('.') + "/" + path else path
        val xml = mapOf("Content-Type" to "application/xml")
        if (!key.contains('/') || key.endsWith("/")) return Triple(400, xml, ossError("InvalidObjectName", key))
        return when (method) {
            "PUT" -> { synchronized(this) { objects[key] = body }; Triple(200, ossHeaders(body), null) }
            "GET", "HEAD" -> {
                val bytes = synchronized(this) { objects[key] } ?: return Triple(404, xml, ossError("NoSuchKey", key))
                Triple(200, ossHeaders(bytes) + ("Content-Type" to "application/octet-stream"), bytes)
            }
            "DELETE" -> { synchronized(this) { objects.remove(key) }; Triple(204, emptyMap(), null) }
            else -> Triple(405, emptyMap(), null)
        }
    }

    private fun ossHeaders(bytes: ByteArray) = mapOf("ETag" to "\"" + hex(MessageDigest.getInstance("MD5").digest(bytes)).uppercase() + "\"",
        "x-oss-request-id" to UUID.randomUUID().toString().replace("-", "").uppercase(),
        "x-oss-hash-crc64ecma" to java.lang.Long.toUnsignedString(crc64(bytes)))

    private fun ossError(code: String, key: String) = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>$code</Code><Message>$code</Message>" +
        "<RequestId>${UUID.randomUUID()}</RequestId><HostId>$host</HostId><Key>$key</Key></Error>").toByteArray()

    private fun send(ex: HttpExchange, status: Int, type: String?, body: ByteArray?, length: Long = body?.size?.toLong() ?: -1) {
        type?.let { ex.responseHeaders.set("Content-Type", it) }
        ex.sendResponseHeaders(status, if (body == null || body.isEmpty()) -1 else length)
        body?.takeIf { it.isNotEmpty() }?.let { ex.responseBody.write(it) }
        ex.close()
    }

    companion object {
        private val UPGRADE_CODES = mapOf("RECOMMEND" to "40210", "UNAWARE" to "40220", "FORCE" to "40230")
        private val RUNNING = setOf("Accepted", "SetOut", "Arrived", "Charging", "TripEnd")
        private const val START_PRICE = 1000        // cents, as the meter script counts
        private const val MIN_PRICE = 1200
        private const val DRIVER_SHARE = 0.8
        private const val SERVICE_FEE = 200
        private const val ONCE_QUOTA = 2_000_000
        private const val MONTH_QUOTA = 5_000_000
        private const val CANCEL_LIMIT = 3
        private val PERIODS = listOf(Triple("NORMAL", "05:00:00", "07:00:00"), Triple("PEAK", "07:00:00", "09:00:00"),
            Triple("NORMAL", "09:00:00", "17:00:00"), Triple("PEAK", "17:00:00", "19:00:00"), Triple("NORMAL", "19:00:00", "23:00:00"),
            Triple("NIGHT", "23:00:00", "05:00:00"))
        private val LINKS = linkedMapOf("user_agreement" to "用户协议", "service_agreement" to "服务协议", "help_center" to "帮助中心",
            "about_us" to "关于我们", "withdrawal_instruction" to "提现说明", "withdrawal_progress" to "查看提现进度",
            "valuation_standard" to "计价标准", "accept_order_instruction" to "智能接单说明")
        private val PAGES = mapOf("guide" to "司机入驻指南", "personal-info" to "个人信息")
        private val CANCEL_REASONS = linkedMapOf(1 to "乘客联系不上", 2 to "乘客要求取消", 3 to "乘客未到上车点", 4 to "车辆故障", 8 to "其他原因")
        private val BILL_TYPES = mapOf("INCOME" to setOf("ORDER_EARN"), "REWARD" to setOf("REWARD"),
            "WITHDRAWAL" to setOf("WITHDRAWAL", "WITHDRAWAL_BROKERAGE", "WITHDRAWAL_REFUND", "WITHDRAWAL_BROKERAGE_REFUND"),
            "REDUCE" to setOf("ORDER_REDUCE", "REDUCE", "ComplainReduce", "ComplainRefund"))
        private val BILL_FIELDS = ("cancelFee charges driverShare duration dynamicFee dynamicRate highwayFee longDistance longDistanceFee mileage " +
            "minPrice nightDistance nightDistanceFee nightTime nightTimeFee normalDistance normalDistanceFee normalTime normalTimeFee otherFee " +
            "parkFee peakDistance peakDistanceFee peakTime peakTimeFee startPrice tips tollFee totalFee tripFee waitFee waitTime driverTripFee " +
            "driverTotalFee driverDynamicFee driverDynamicRate driverLongDistanceFee driverStartPrice driverTotalDistanceFee driverTotalTimeFee " +
            "driverMinPrice driverFixPrice").split(" ")
        /** Bank code (as BankLogoMapper knows them), name, card BIN prefixes. */
        private val BANKS = listOf(Triple("102100099996", "中国工商银行", listOf("622202", "621226", "955880")),
            Triple("103100000026", "中国农业银行", listOf("622848", "622845", "955998")), Triple("104100000004", "中国银行", listOf("621661", "456351", "601382")),
            Triple("105100000017", "中国建设银行", listOf("621700", "622700", "436742")), Triple("301290000007", "交通银行", listOf("622262", "622260")),
            Triple("308584000013", "招商银行", listOf("622588", "621483", "622609")), Triple("310290000013", "上海浦东发展银行", listOf("622521", "622518")),
            Triple("307584007998", "平安银行", listOf("622155", "622156")), Triple("302100011000", "中信银行", listOf("622690", "622691")),
            Triple("305100000013", "中国民生银行", listOf("622622", "621691")), Triple("304100040000", "华夏银行", listOf("622630", "622632")))

        private fun fmt(t: Long, p: String = "yyyy-MM-dd HH:mm:ss") = SimpleDateFormat(p, Locale.CHINA).format(Date(t))
        private fun startOfDay() = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }

        private fun parseQuery(q: String?): Map<String, List<String>> = (q ?: "").split('&').filter { it.isNotEmpty() }.groupBy(
            { URLDecoder.decode(it.substringBefore('='), "UTF-8") }, { URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") })

        private fun distance(a: Place, b: Place): Double {   // metres, haversine
            val (la1, la2) = Math.toRadians(a.lat) to Math.toRadians(b.lat)
            val h = sin((la2 - la1) / 2).let { it * it } + cos(la1) * cos(la2) * sin(Math.toRadians(b.lng - a.lng) / 2).let { it * it }
            return 2 * 6371000.0 * atan2(sqrt(h), sqrt(1 - h))
        }

        private fun offset(lat: Double, lon: Double, metres: Double, angle: Double) =
            (lat + metres * cos(angle) / 111320.0) to (lon + metres * sin(angle) / (111320.0 * cos(Math.toRadians(lat))))

        private val CRC_TABLE = LongArray(256) { n -> var c = n.toLong(); repeat(8) { c = if (c and 1L != 0L) (c ushr 1) xor -0x3693a86a2878f0beL else c ushr 1 }; c }
        /** CRC-64/ECMA-182 as OSS reports it (x-oss-hash-crc64ecma). */
        fun crc64(b: ByteArray): Long { var c = -1L; for (x in b) c = CRC_TABLE[((c xor x.toLong()) and 0xff).toInt()] xor (c ushr 8); return c.inv() }
    }
}
