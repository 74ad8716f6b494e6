/*
 * Keeps one meter per order id in a map and drives each meter's lifecycle. getOrCreateMeter either
 * rebinds the callback on a stored meter, or it builds, starts and stores a new one. The pause,
 * stop, clear and remove methods act only on ids already in the map. Each OrderMeter owns a
 * server-sync updater and, depending on its init branch, a GPS debug tracker or a local task. It
 * hands each of these a wrapper callback bound to itself and submits them to ExecutorHolder. The
 * map is a plain HashMap, and none of the manager's methods are synchronized.
 */
package unnamed

import com.evtarix.base.driver.bean.ServerMeter
import com.evtarix.base.driver.bean.ValuationParams
import java.util.HashMap

/**
 * 计价管理器
 */
class DZMeterManager {

    /**
     * 保存司机当前计价的Map，key为订单id,
     */
    private val orderMeters = HashMap<String, OrderMeter>()

    companion object {
        // Created lazily in synchronized mode, so concurrent first reads all get the same manager.
        val getInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DZMeterManager()
        }

        // Evaluates to 240000 (4 * 60 * 1000).
        val OBD_WARN_INTERNAL_TIME = 4 * 60 * 1000
    }


    /**
     * 获取订单计价，如果存储的计价中没有该订单的，则重新实例化
     */
    fun getOrCreateMeter(orderId: String, callBack: MeterCallback<MeterModel>, params: ValuationParams): OrderMeter? {
        var meter: OrderMeter?
        if (orderMeters.containsKey(orderId)) {
            // A stored meter keeps running and only receives the new callback; the params argument
            // is ignored in this case. If the meter already has meterInfo, setting the callback
            // pushes that data at once.
            meter = orderMeters[orderId]
            meter?.setDZMeterCallback(callBack)
        } else {
            // The new meter is started before it is put in the map, so startMeters has already run
            // when the other methods can find the id.
            meter = OrderMeter(orderId, params)
            meter.setDZMeterCallback(callBack)
            meter.startMeters()
            orderMeters[orderId] = meter
        }
        return meter
    }


    /**
     * 暂停该订单的计价
     */
    fun pauseMeter(orderId: String) {
        // Unknown order ids are ignored.
        if (orderMeters.containsKey(orderId)) {
            orderMeters[orderId]?.pauseMeters()
        }
    }

    /**
     * 结束计价
     */
    fun stopMeter(orderId: String) {
        if (orderMeters.containsKey(orderId)) {
            // The entry is removed before release, so the manager no longer reaches the meter
            // while its callback and saved data are cleared.
            val orderMeter = orderMeters.remove(orderId)
            orderMeter?.releaseMeters()
        }
    }

    /**
     * 清除对计价回调的引用，方式内存泄露
     */
    fun clearCallback(orderId: String) {
        if (orderMeters.containsKey(orderId)) {
            // The meter keeps running; only its callback reference is dropped. Passing null skips
            // the status push in setDZMeterCallback.
            orderMeters[orderId]?.setDZMeterCallback(null)
        }
    }


    /**
     * 移除
     */
    fun removeMeter(orderId: String) {
        if (orderMeters.containsKey(orderId)) {
            // Unlike stopMeter, this drops the map entry without calling releaseMeters.
            orderMeters.remove(orderId)
        }
    }

    /**
     * 每个订单都会有一个计价器
     *
     * @param orderId : 订单id
     * @param params: 计价参数
     */
    inner class OrderMeter(val orderId: String, val params: ValuationParams) {
        /**
         * 计价数据来源
         */
        private var meterType = MeterCallback.DEFAULT_SOURCE.FROM_SERVER


        /**
         * 计价回调
         */
        var callback: MeterCallback<MeterModel>? = null

        /**
         * 服务器同步计价器
         */
        private var serverMeter: MeterUpdater? = null


        var serverMeterData: ServerMeter? = null

        /**
         * Read by setDZMeterCallback; when it is non-null, a newly attached callback receives it
         * at once.
         */
        var meterInfo: MeterModel? = null

        /**
         * GPS调试计价工具
         */
        private var debugMeter: GpsMeterLocationTracker? = null

        /**
         * 本地计价工具
         */
        private var localMeter: MeterTask? = null

        /**
         * Selects which local meter is created. The start, pause and release methods use safe
         * calls, so they skip the meter that was not created.
         */
        init {
            // spcarApp 使用 GPS 调试计价，否则使用本地计价
            if ("spcarApp" == "spcarApp") {
                initDebugMeters()
            } else {
                initLocalMeters()
            }
        }


        /**
         * The debug tracker is always created, but recording starts only when
         * MeterConfig.ENABLE_DEBUG_METER is set.
         */
        private fun initDebugMeters() {
            debugMeter = GpsMeterLocationTracker()
            if (MeterConfig.ENABLE_DEBUG_METER) {
                debugMeter?.startRecording(true, orderId)
            }
            serverMeter = MeterUpdater(MeterCallback.DEFAULT_SOURCE.FROM_SERVER)
        }

        private fun initLocalMeters() {
            localMeter = MeterTask()
            serverMeter = MeterUpdater(MeterCallback.DEFAULT_SOURCE.FROM_SERVER)
        }


        /**
         * 启动本地计价计时器
         */
        fun startMeters() {
            // Each meter gets its order, params and wrapper callback before it is submitted to the
            // executor, so it is configured before it runs.
            debugMeter?.startValuation(orderId, params)
            debugMeter?.setMeterCallback(ServerMeterUpdater(this))

            localMeter?.startValuation(orderId, params)
            localMeter?.setMeterCallback(ServerMeterSyncer(this))

            debugMeter?.let { ExecutorHolder.execute(it) }
            localMeter?.let { ExecutorHolder.execute(it) }
            startServerMeter()
        }

        /**
         * 启动服务器计价计时器
         */
        fun startServerMeter() {
            // Public, so it can be called apart from startMeters. Each call reconfigures the same
            // updater instance and submits it to the executor again.
            serverMeter?.setOrderId(orderId, params)
            serverMeter?.setMeterCallback(UpdaterCallback(this))

            serverMeter?.let { ExecutorHolder.execute(it) }
        }

        fun setDZMeterCallback(dzMeterCallback: MeterCallback<MeterModel>?) {
            // Setting a non-null callback replays the latest meterInfo to it with the current
            // meterType, so a callback that attaches later still gets the last known data.
            callback = dzMeterCallback
            callback?.let { cb ->
                meterInfo?.let { cb.onStatusChanged(meterType, it) }
            }
        }


        /**
         * 暂停计价
         */
        fun pauseMeters() {
            // Finishes the local meters and cancels server sync, but keeps their saved data;
            // releaseMeters is what clears that data.
            debugMeter?.finishMeter() //停止本地计价
            localMeter?.finishMeter()
            serverMeter?.cancel()//停止与服务器同步计价
        }

        /**
         * 释放计价
         */
        fun releaseMeters() {
            // Drops the callback, clears the saved location and position data, and resets the
            // server updater. It does not call finishMeter or cancel.
            callback = null
            debugMeter?.clearSavedLocation()
            localMeter?.clearPosition()
            serverMeter?.reset()
        }

    }


}
