/*
 * Computes a meter's trip mileage from GPS fixes. run() registers with LocationManager, starts
 * location updates and starts the update timer. Each fix goes through processLocation, which drops
 * invalid, negative-speed, repeated or filter-rejected points and adds the line distance from the
 * last accepted point to carLastMile. lastLocation is the shared state: buildRecord restores it
 * from the latest saved record, each accepted fix advances it, and onRecordUpdated writes it into
 * every saved MeterBean. onMeterFinished stops polling and listening, then reports through
 * notifyMeterCallback, either directly or after LBS trace correction in debug mode.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.trace.LBSTraceClient
import com.amap.api.trace.TraceLocation
import com.ixdevan.model.DZLatLon
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs

open class GpsMeterLocationTracker constructor(minAccuracy: Float) : BaseMeter(MeterCallback.DEFAULT_SOURCE.FROM_GPS),
    LocationManager.LocationListener
{
    // Used only when AppConfig.DEBUG_MILES is set; it holds the first fix, which is then shifted
    // on each later callback.
    private var milesLocation: LocationInfo? = null
    // Polling subscription from startLbsTrace; disposed in onMeterFinished.
    private var traceDisposable: Disposable? = null
    // Last accepted fix; null until the first fix arrives or a saved record is restored.
    private var lastLocation: LocationInfo? = null
    // Judges whether a new fix beats the previous one; it can be replaced by setGPSFilter and is
    // cleared in notifyMeterCallback.
    private var filter: MessageFilter = GpsPointFilter()
    // Overwritten in init by the constructor argument and passed to the filter with every
    // LocationChange.
    private var minAccuracy = MeterConfig.MAX_ACCURACY
    var recording = false
    // Created only by startRecording(true, ...); it logs raw fixes and is closed in
    // notifyMeterCallback.
    var traceWriter: MeterGpsLogger? = null

    constructor() : this(MeterConfig.MAX_ACCURACY)

    init {
        this.minAccuracy = minAccuracy
        logDebug("初始化信息 mLocationMode：mAccuracy: $minAccuracy")
        // Trace polling starts at construction, not in run(), when MeterConfig.DEBUG_LBS_TRACE is
        // on.
        if (MeterConfig.DEBUG_LBS_TRACE) {
            startLbsTrace()
        }
    }

    // Restores lastLocation from the newest saved record for this order, so the first new fix adds
    // its distance from the saved point instead of zero.
    override fun buildRecord(): MeterBean? {
        val meter = MeterRecordStore.getInstance.getLatestRecord(mMeterModel.orderId)
        if (meter != null) {
            logDebug("初始化定位数据，有以前保存的定位信息，现在给予恢复数据....GPS--->$meter")
            lastLocation = LocationInfo(DZLatLon(meter.lat, meter.lon))
            lastLocation?.apply {
                provider = meter.provider
                speed = meter.gpsSpeed
                bearing = meter.gpsBearing
                accuracy = meter.accuracy
                deviceTime = meter.gpsTime
                // The saved record has no local receive time, so the GPS device time is reused.
                localTime = deviceTime
            }
        }
        return meter
    }

    /**
     * 通知计价回调
     */
    fun notifyMeterCallback() {
        // Reports the final model first, then clears the filter's state and closes the trace log.
        mMeterCallback?.onValueChanged(source, mMeterModel)
        // 清理过滤器资源
        filter.clear()
        traceWriter?.close()
    }

    override val tag: String
        get() = MeterConfig.TAG_GPS_METER

    /**
     * 非调试计价时清除本订单保存的定位记录
     */
    fun clearSavedLocation() {
        if (!MeterConfig.ENABLE_DEBUG_METER) {
            MeterRecordStore.getInstance.clearRecords(mMeterModel.orderId)
        }
    }

    // Sends all saved points for this order to trace correction, passing notifyMeter=false to
    // TraceCallback.
    fun restoreTrace() {
        // 查询已保存定位点的轨迹
        val list = MeterRecordStore.getInstance.getRecords(mMeterModel.orderId)
        if (list != null) {
            queryTrace(list, false)
        }
    }

    /**
     * 测试lbs 轨迹纠偏接口
     */
    open fun startLbsTrace() {
         // Ticks every MeterConfig.LBS_TRACE_INTERNAL seconds on the io scheduler; each tick goes
         // to a PollConsumer holding this tracker.
         traceDisposable = Flowable
                .interval(MeterConfig.LBS_TRACE_INTERNAL, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(PollConsumer<Long>(this))
    }



    override fun run() {
        logDebug("计价线程跑起来.....滴答...滴答..每隔${AppConfig.GPS_INTERNAL}秒钟回调一次定位信息")
        // The listener is registered before startLocation, so fixes from the start reach
        // processLocation.
        LocationManager.getInstance.addListener(this)
        LocationManager.getInstance.startLocation()
        startUpdateTimer()
    }

    /**
     * 设置 gps 点过滤器
     */
    fun setGPSFilter(filter: MessageFilter) {
        this.filter = filter
    }

    /**
     * 是否记录定位日志
     */
    fun startRecording(record: Boolean, fileName: String) {
        recording = record
        if (recording) {
            traceWriter = MeterGpsLogger(fileName)
        }
    }

    /**
     * 处理一次定位回调
     */
    protected open  fun processLocation(location: LocationInfo) {
        if (mMeterModel.isFinishMeter) {
            logDebug("已经结束计价了，不需要在处理定位回调过来")
            return
        }
        // Any latitude or longitude at or below zero is treated as invalid and the fix is dropped.
        if (location.latLon.latitude <= 0 || location.latLon.longitude <= 0) {
            // 不合法点
            logDebug("定位回调过来，经纬度有问题，去掉....")
            return
        }
        if (location.speed < 0) {
            logDebug("定位回调过来，速度为负数，去掉....")
            return
        }
        if (recording) {
            // 记录原始定位点
            traceWriter?.logLocation(location)
        }
        // Copies the fix with localTime set to now, so the kept point also records when it was
        // received here.
        val currentLocation = LocationInfo(DZLatLon(location.latLon.latitude, location.latLon.longitude))
        with(currentLocation) {
            speed = location.speed
            deviceTime = location.deviceTime
            bearing = location.bearing
            localTime = System.currentTimeMillis()
            provider = location.provider
            accuracy = location.accuracy
        }


        var lastLoc = lastLocation
        if (lastLoc != null) {
            // Exact equality on both coordinates; a repeated fix is dropped without updating
            // lastLocation.
            if (lastLoc.latLon.latitude == location.latLon.latitude && lastLoc.latLon.longitude == location.latLon.longitude) {
                logDebug("定位回调过来，上次经纬度和当前回调过来的经纬度相同，去掉冲突，不给予处理....")
                return
            }
            // A rejected fix leaves lastLocation unchanged, so the next fix is compared with and
            // measured from the last accepted point.
            if (!filter.accepts(LocationChange(lastLoc, currentLocation, minAccuracy))) {
                logDebug(
                    "定位回调过来，通过与上一次定位的数据进行优化处理，认为当前更新的定位信息没有上一次定位信息好，故当前更新的定位信息直接丢弃掉...."
                )
                return
            }
            accumulateMileage(lastLoc, currentLocation)
        } else {
            // The first fix only seeds lastLocation; its distance to itself is 0, so carLastMile
            // keeps its value.
            logDebug("初始化定位，首次回调过来....")
            lastLoc = currentLocation
            lastLocation = lastLoc
            accumulateMileage(currentLocation, currentLocation)
        }

        // Every accepted fix, including the first, becomes the reference point for the next one.
        lastLocation = currentLocation
    }

    /**
     * 统计里程
     *
     * @param preLocation 上一次的定位信息
     * @param curLocation 当前的定位信息
     */
    protected fun accumulateMileage(preLocation: LocationInfo, curLocation: LocationInfo) {
        // Locks the meter, as calculateFee does, so the read and the add of carLastMile cannot
        // interleave with other updates.
        synchronized(this) {
            // The read and the add happen under the same lock, so concurrent updates cannot lose
            // mileage.
            val lastMile = mMeterModel.carLastMile
            try {
                // Example: carLastMile 1200 and a 35-metre step from AMapUtils give 1235.
                val cacheTemp = calculateDistance(preLocation.latLon.latitude,
                        preLocation.latLon.longitude,
                        curLocation.latLon.latitude,
                        curLocation.latLon.longitude)
                mMeterModel.carLastMile = lastMile + cacheTemp
            } catch (e: Exception) {
                // If the distance calculation throws, the previous total is kept, so that pair
                // adds nothing.
                mMeterModel.carLastMile = lastMile
            }
        }
    }

    private fun calculateDistance(srcLatitude: Double, srcLongitude: Double, desLatitude: Double, desLongitude: Double): Double {
        val calculateLineDistance: Float = AMapUtils.calculateLineDistance(LatLng(srcLatitude, srcLongitude),
                LatLng(desLatitude, desLongitude))
        logDebug("定位回调过来，计算出2次定位的距离：$calculateLineDistance")
        // abs keeps each step non-negative, so carLastMile never decreases here.
        return abs(calculateLineDistance).toDouble()
    }

    override fun onMeterFinished() {
        // Polling stops and the listener is removed before reporting, so the final value is sent
        // after this tracker stops taking fixes.
        traceDisposable?.dispose()
        LocationManager.getInstance.removeListener(this)
        // 调试轨迹时先查询轨迹再回调
        if (MeterConfig.DEBUG_LBS_TRACE) {
            val list = MeterRecordStore.getInstance.getRecords(mMeterModel.orderId)
            if (list != null) {
                // With saved points, the final report is left to TraceCallback through
                // notifyMeter=true; otherwise it is sent directly.
                queryTrace(list, true)
            } else {
                notifyMeterCallback()
            }
        } else {
            notifyMeterCallback()
        }
    }

    /**
     * 调用lbs 平台 轨迹纠偏接口
     */
    private fun queryTrace(list: ArrayList<MeterBean>, notifyMeter: Boolean) {

        val traceList: MutableList<TraceLocation> = ArrayList()
        // Each saved MeterBean becomes one TraceLocation, in saved order, carrying its position,
        // speed, bearing and GPS time.
        for (bean in list) {
            val location = TraceLocation()
            location.latitude = bean.lat
            location.longitude = bean.lon
            location.speed = bean.gpsSpeed
            location.bearing = bean.gpsBearing
            location.time = bean.gpsTime
            traceList.add(location)
        }
        LBSTraceClient.getInstance(AppContext.applicationContext).queryProcessedTrace(1, traceList, 1,
                TraceCallback(this, notifyMeter))
    }

    override fun onRecordUpdated(meterBean: MeterBean) {
        // Before any fix is accepted, nothing is saved.
        val lastLoc = lastLocation ?: return

        meterBean.lat = lastLoc.latLon.latitude
        meterBean.lon = lastLoc.latLon.longitude
        meterBean.gpsTime = lastLoc.deviceTime
        meterBean.gpsSpeed = lastLoc.speed
        meterBean.gpsBearing = lastLoc.bearing
        meterBean.provider = lastLoc.provider
        meterBean.accuracy = lastLoc.accuracy
        // These saved records are what buildRecord, restoreTrace and onMeterFinished later read
        // back for this order.
        MeterRecordStore.getInstance.saveRecord(meterBean)
    }

    override fun onLocationStale() {
    }

    override fun onLocationChanged(location: LocationInfo) {
        // While AppConfig.EMULATOR_GPS_LOCATION is set, these callbacks are ignored;
        // onAMapLocation still feeds processLocation.
        if (AppConfig.EMULATOR_GPS_LOCATION) {
            return
        }
        if (AppConfig.DEBUG_MILES) {
            // The stored first fix is shifted in place by 0.0005 degrees per callback regardless
            // of the real position, for example latitude 30.0000, then 30.0005, then 30.0010.
            milesLocation?.let {
                it.latLon.latitude = it.latLon.latitude + 0.0005
                it.latLon.longitude = it.latLon.longitude + 0.0005
            }
            if (milesLocation == null) {
                milesLocation = location
            }
            processLocation(milesLocation!!)
        } else {
            processLocation(location)
        }
    }

    // Converts an AMap fix and processes it directly, without the EMULATOR_GPS_LOCATION and
    // DEBUG_MILES checks.
    fun onAMapLocation(aMapLocation: AMapLocation) {
        processLocation(LocationManager.getInstance.toLocationInfo(aMapLocation))
    }
}
