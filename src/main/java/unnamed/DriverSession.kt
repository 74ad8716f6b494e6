/*
 * Holds the logged-in driver's session in a lazily created singleton: profile, work status, city
 * ids, phone, system data and bound-vehicle data. The phone, cid and nativeCityId values are
 * written through to UserPreferenceStore and reloaded from it when the in-memory value looks
 * unset. System data and vehicle data are fetched from ApiService on demand. pushDeviceInfoTask
 * reports the push channel id, device id and MQTT client id until a success marks them as sent,
 * and it retries through TaskScheduler. clearSession resets all of this, clears the preferences
 * and finishes activities through MeterState.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.evtarix.base.common.model.DZMqttConfig
import com.evtarix.base.driver.model.BindVehicleModel
import com.evtarix.base.driver.model.HomeInfoModel
import com.evtarix.base.driver.model.SysDataModel
import com.ixdevan.app.BaseResponse
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class DriverSession {
    var driverProfile: HomeInfoModel.Profile? = null
    private var sysData: SysDataModel? = null

    /**
     * These three flags are set only by uploadDeviceInfo's success callback and reset by
     * clearSession.
     */
    private var jpushPushed: Boolean = false
    private var aliPushed: Boolean = false
    private var mqttPushed: Boolean = false
    var runningOrderId: String? = null
    var driverInfo: String? = null
    var phone: String = ""
        get() {
            // An empty value is reloaded from the store; the setter then writes the same value
            // back.
            if (TextUtils.isEmpty(field)) {
                phone = UserPreferenceStore.getString("phone")
            }
            return field
        }
        set(value) {
            field = value
            UserPreferenceStore.putString("phone", value)
        }
    var cid: Int = -1 //城市id
        get() {
            // Values of 0 or below count as unset, so after clearSession stores 0 the next read
            // loads "cid" from the store again.
            if (field <= 0) {
                cid = UserPreferenceStore.getInt("cid")
            }
            return field
        }
        set(value) {
            field = value
            UserPreferenceStore.putInt("cid", value)
        }
    var nativeCityId: Int = -1
        get() {
            // Reloads under "native_cityId" whenever the value is 0 or below, in the same way as
            // cid.
            if (field <= 0) {
                nativeCityId = UserPreferenceStore.getInt("native_cityId")
            }
            return field
        }
        set(value) {
            field = value
            UserPreferenceStore.putInt("native_cityId", value)
        }
    var driverWorkStatus: String = "OFF"
    var driverAcceptSettingType: String = "Close"
    var dZMqttConfig: DZMqttConfig? = null
    var bindVehicleData: BindVehicleModel? = null
        get() {
            //哪儿调到这里请注意，这里可能在子线程启动请求
            field?.let {
                return field
            } ?: run {
                // A null field starts a request and returns null for now. Both success and failure
                // fill the field, with an empty BindVehicleModel as the fallback, so later reads
                // stop requesting.
                requestBindVehicle()
                return null
            }
        }
        private set

    /**
     * 是否提交过
     */
    var isFirstSubmit = false
    /**
     * 司机审核是否成功
     */
    private var driverAuditSuccess = false
    /**
     * True while a getSysData request is in flight; fetchSysData checks and sets it under the
     * pendingSysDataCallbacks lock.
     */
    private var sysDataRequesting = false
    private val pendingSysDataCallbacks = ArrayList<SysDataCallback>()

    fun isDriverAuditSuccess(): Boolean {
        return driverAuditSuccess
    }

    fun setIsDriverAuditSuccess(success: Boolean) {
        driverAuditSuccess = success
    }

    /**
     * Stores the model in memory and persists its JSON under "sys_data".
     */
    fun setSysData(sysDataModel: SysDataModel) {
        sysData = sysDataModel
        UserPreferenceStore.putString("sys_data", sysDataModel.toJson())
    }

    fun clearSession() {
        // Pending TaskScheduler work is cancelled before any state is reset.
        TaskScheduler.getInstance.cancelTask()
        driverWorkStatus = "OFF"
        driverAcceptSettingType = "Close"
        driverAuditSuccess = false
        aliPushed = false
        mqttPushed = false
        jpushPushed = false
        initMqttConfig = false
        sysData = null
        bindVehicleData = null
        phone = ""
        // Zero is written through the setters and counts as unset in the getters.
        cid = 0
        nativeCityId = 0
        ServiceLocator.clearAll()
        dZMqttConfig = null
        runningOrderId = null
        driverProfile = null
        //持久化
        UserPreferenceStore.sharePreference.clear()
        MeterState.getInstance.finishAllActivities()

    }

    /**
     * Instance-synchronized, so concurrent calls read and cache the ids one at a time.
     */
    @Synchronized
    fun pushDeviceInfoTask() {
        val token = ServiceLocator.httpToken
        // A missing or empty token means no one is logged in, and nothing is sent.
        if (token == null || token.isEmpty()) {
            SdkLogger.logPush("当前未登录，不处理device-info")
            return
        } else if (aliPushed && mqttPushed && jpushPushed) {
            SdkLogger.logPush("Jpush 已经极光推送 &&& 阿里云设备Id已经推送  && mqtt clientId 已经推送")
            return
        }
        // Uses the cached jpush id if there is one; otherwise it takes AppConfig's id and caches
        // it for later calls.
        var jpushChannelId =
            PreferenceHelper.getString("jpush_channel_id")
        if (TextUtils.isEmpty(jpushChannelId)) {
            jpushChannelId = AppConfig.jpushClientId
            PreferenceHelper.putString(
                "jpush_channel_id",
                jpushChannelId
            )
        }
        var ailyDeviceId =
            PreferenceHelper.getString("ali_device_id")
        if (TextUtils.isEmpty(ailyDeviceId)) {
            ailyDeviceId = AppConfig.aliPushDeviceId
            PreferenceHelper.putString(
                "ali_device_id",
                ailyDeviceId
            )
        }
        // Counts the non-empty ids. For example, jpush and ali ids with no MQTT client id give 2,
        // and then a failed upload is not retried.
        var expectConfirmedSize = 0
        if (!TextUtils.isEmpty(jpushChannelId)) {
            expectConfirmedSize += 1
        }
        if (!TextUtils.isEmpty(ailyDeviceId)) {
            expectConfirmedSize += 1
        }

        if (!TextUtils.isEmpty(dZMqttConfig?.clientId)) {
            expectConfirmedSize += 1
        }
        uploadDeviceInfo(
            jpushChannelId,
            ailyDeviceId,
            dZMqttConfig?.clientId,
            expectConfirmedSize
        )

    }


    companion object {
        val getInstance: DriverSession by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DriverSession()
        }
        /**
         * A companion-level flag shared by all callers; clearSession resets it to false.
         */
        private var initMqttConfig: Boolean = false

        fun isInitMqttConfig(): Boolean {
            return initMqttConfig
        }

        fun setIsInitMqttConfig(z: Boolean) {
            initMqttConfig = z
        }
    }


    /**
     * Subscribes on the io scheduler, and the result arrives asynchronously. Because both outcomes
     * set bindVehicleData, the getter's null check ends further requests.
     */
    fun requestBindVehicle() {
        val observer = object :
            ApiObserver<BaseResponse<BindVehicleModel>>(AppContext.applicationContext) {
            override fun onSuccess(t: BaseResponse<BindVehicleModel>) {
                bindVehicleData = t.data ?: BindVehicleModel()
            }

            override fun onFailure(e: ApiException) {
                //容错
                bindVehicleData = BindVehicleModel()
            }
        }
        ServiceLocator.getService(ApiService::class.java)
            .getBindVehicle(DeviceIdUtil.getDeviceId())
            .subscribeOn(Schedulers.io())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(observer)
    }

    /**
     * Returns the cached data and calls the callback at once. Otherwise it starts or joins a fetch
     * and returns null, and the callback delivers the data when the fetch ends.
     */
    @Synchronized
    fun getSysDataOrFetch(callback: SysDataCallback?): SysDataModel? {
        sysData?.let {
            callback?.onDataCallback(sysData!!)
            return sysData!!
        }
        fetchSysData(callback)
        return null
    }

    fun fetchSysData(requestCallback: SysDataCallback?) {
        // Only one fetch runs at a time; a callback passed while one is in flight is queued and
        // called when that fetch ends.
        synchronized(pendingSysDataCallbacks) {
            requestCallback?.let { pendingSysDataCallbacks.add(it) }
            if (sysDataRequesting) {
                return
            }
            sysDataRequesting = true
        }
        // Copies and empties the queue under the lock, then calls each callback outside it. Each
        // callback gets sysData, or an empty SysDataModel when sysData is null.
        fun handleResult() {
            val callbacks = synchronized(pendingSysDataCallbacks) {
                val copy = ArrayList(pendingSysDataCallbacks)
                pendingSysDataCallbacks.clear()
                copy
            }
            callbacks.forEach {
                it.onDataCallback(sysData ?: SysDataModel(ArrayList(), null, 0))
            }
        }

        val callback = object :
            ApiObserver<BaseResponse<SysDataModel>>(AppContext.applicationContext, false) {
            override fun onSuccess(t: BaseResponse<SysDataModel>) {
                // The flag is cleared before the callbacks run, so a callback that calls
                // fetchSysData again starts a new request.
                sysDataRequesting = false
                val data = t.data
                if (data != null) {
                    setSysData(data)
                } else {
                    // A success with no data clears the cache, so the next getSysDataOrFetch
                    // fetches again.
                    sysData = null
                }
                handleResult()
            }

            // On failure sysData is left as it was before the handlers run.
            override fun onFailure(e: ApiException) {
                sysDataRequesting = false
                handleResult()
            }
        }

        ServiceLocator.getService(ApiService::class.java)
            .getSysData()
            .subscribeOn(Schedulers.io())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(callback)

    }


    /**
     * Puts channelId, clientId and deviceId into a JSON object, serialises it with JsonConverter
     * and posts it as a UTF-8 JSON body.
     */
    private fun uploadDeviceInfo(
        channelId: String?,
        deviceId: String?,
        clientId: String?,
        expectConfirmedSize: Int
    ) {
        val json = JSONObject()
        json["channelId"] = channelId
        json["clientId"] = clientId
        json["deviceId"] = deviceId
        val body = JsonConverter().toJson(json)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            body
        )
        val observer = object :
            ApiObserver<BaseResponse<Any>>(AppContext.applicationContext, false) {

            // One success marks the ids as pushed; the MQTT client id counts only when it was sent.
            override fun onSuccess(t: BaseResponse<Any>) {
                jpushPushed = true
                aliPushed = true
                mqttPushed = !TextUtils.isEmpty(clientId)
            }

            override fun onFailure(e: ApiException) {
                SdkLogger.logPush("推送设备信息失败" + e.toString())
                // Retries after 5 s via TaskScheduler only when all three ids were sent.
                if (expectConfirmedSize == 3) {
                    TaskScheduler.getInstance.schedule(
                        TaskScheduler.SessionTask(
                            this@DriverSession,
                            TaskScheduler.TASK_UPLOAD
                        )
                            .setDelayTime(5)
                    )
                }
            }
        }
        ServiceLocator.getService(ApiService::class.java)
            .uploadDeviceInfo(requestBody)
            .compose(RxTransformers.emptyTransformer())
            .subscribe(observer)
    }
}
