package com.evtarix.base.driver.service

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.evtarix.base.common.model.DZMqttConfig
import com.evtarix.base.common.model.DZMqttMessage
import com.evtarix.base.common.model.DZPushMessage
import com.evtarix.base.common.model.DeviceInfo
import com.evtarix.base.common.model.DriverInfo
import com.evtarix.base.common.model.GPSInfo
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.evtarix.base.common.service.BaseClientForegroundService
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.ApiService
import unnamed.DaemonMessageManager
import unnamed.DeviceIdUtil
import unnamed.DriverPushWorker
import unnamed.DriverSession
import unnamed.ExecutorHolder
import unnamed.FileUtils
import unnamed.HeartbeatConsumer
import unnamed.LocationInfo
import unnamed.LogUploadCallback
import unnamed.LogUploadTask
import unnamed.MqttConfigCallback
import unnamed.OssUploadManager
import unnamed.RxTransformers
import unnamed.SdkLogger
import unnamed.ServiceLocator
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * Driver foreground service: hands pushes to the push worker (log-pull requests start a log
 * upload), fetches the MQTT config for the city of the first location and has the daemon connect,
 * sends a heartbeat every 20 s and every location through the daemon.
 */
abstract class BaseDriverService : BaseClientForegroundService() {

    /** Reused JSON body of the heartbeat (HeartbeatConsumer). */
    val jsonCache = JSONObject()

    private val pushQueue = LinkedBlockingDeque<DZPushMessage>()
    private val pushWorker = DriverPushWorker()
    private var heartbeat: Disposable? = null

    override fun onCreate() {
        // The queue must be registered before the worker first reads it.
        DaemonMessageManager.getInstance.putQueue(DaemonMessageManager.KEY_DZPUSH_MESSAGE_LOOP_QUEUE, pushQueue)
        pushWorker.isDaemon = true
        pushWorker.start()
        super.onCreate()
    }

    override fun onDaemonReady() {
        SdkLogger.logDaemon("----onDaemonReady----")
        heartbeat?.dispose()
        heartbeat = Flowable.interval(0, 20, TimeUnit.SECONDS)
            .subscribe(HeartbeatConsumer<Long>(this))
        // A config fetched before the daemon (re)bound is handed over again.
        DriverSession.getInstance.dZMqttConfig?.let { connectMqttFor(it) }
    }

    override fun onPushMessage(message: DZPushMessage) {
        if (message.isLogPullMessage == 1) {
            val logPath = mDZDaemonService?.getLogDBPath() ?: return
            val zipName = DeviceIdUtil.getDeviceId() + "_" + System.currentTimeMillis()
            ExecutorHolder.execute(LogUploadTask(logPath, this, zipName, message.logTaskId))
        } else {
            pushQueue.put(message)
        }
    }

    override fun handleLocation(location: LocationInfo) {
        // The MQTT config is requested once, for the city of the first location that has one after a driver logged in.
        if (!DriverSession.isInitMqttConfig() && !TextUtils.isEmpty(location.cityCode) && ServiceLocator.httpToken.isNotEmpty()) {
            DriverSession.setIsInitMqttConfig(true)
            ServiceLocator.getService(ApiService::class.java)
                .getMqttConfig(location.cityCode)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.emptyTransformer())
                .subscribe(MqttConfigCallback(this, this, location))
        }
        val latLon = location.latLon
        val gps = GPSInfo(location.altitude, location.bearing.toDouble(), location.accuracy, location.speed,
            latLon.longitude, latLon.latitude, location.locationType, location.deviceTime, location.cityCode, location.city)
        val driver = DriverInfo(DriverSession.getInstance.driverProfile?.driverId, DriverSession.getInstance.phone, "",
            location.cityCode, "", "")
        val json = DZMqttMessage(gps, driver, device = DeviceInfo(DeviceIdUtil.getDeviceId())).toJson() ?: return
        try {
            mDZDaemonService?.forwardMessage(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPrepareDestroy() {
        heartbeat?.dispose()
        pushWorker.interrupt()
    }

    fun getDaemon() = mDZDaemonService

    fun connectMqttFor(config: DZMqttConfig) {
        try {
            mDZDaemonService?.updateConfig(config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads a log zip to OSS under <directory>/dzcxlog/; LogUploadCallback reports the url for
     * the task and then deletes the zip.
     */
    fun uploadOss(access: DZOssConnInfoConfig, path: String, tag: String, retry: Boolean) {
        SdkLogger.logWithTag("DZCXLOG", "upload log $path retry:$retry")
        OssUploadManager.getInstance().uploadFile(access, access.directory + "/dzcxlog/" + File(path).name, path,
            LogUploadCallback(DeviceIdUtil.getDeviceId(), tag, path))
    }

    fun cleanLogAsync(tag: String, files: List<File>) {
        ExecutorHolder.execute(Runnable {
            SdkLogger.logWithTag("DZCXLOG", "clean log files of task $tag")
            files.forEach { FileUtils.deleteRecursively(it) }
        })
    }
}
