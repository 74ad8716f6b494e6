/*
 * Abstract fare meter whose shared MeterModel moves through one cycle. startValuation seeds the
 * model from ValuationParams and from the subclass's saved record. startUpdateTimer then ticks
 * every MeterConfig.UPDATE_UI_INTERNAL seconds through MeterTickConsumer. Each tick runs
 * calculateFee, which gets a new model from the calculator, copies it into the reused MeterBean
 * through fillRecord and notifies the callback. finishMeter stops the timer, prepares the
 * calculator and marks the model finished under the same lock that calculateFee takes. After that,
 * ticks leave the model alone, and a repeated finishMeter only reports the current value.
 */
package unnamed

import com.evtarix.base.driver.bean.ValuationParams
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 基本计价器
 */
abstract class BaseMeter(val source: Int) : Runnable {
    private var timerDisposable: Disposable? = null
    var valuationParams: ValuationParams? = null
    var mMeterCallback: MeterCallback<MeterModel>? = null
    var mMeterModel = MeterModel()
    private var meterRecord = MeterBean("")
    /**
     * Uses the Lua-backed calculator, which gets a callback holding this meter, unless that
     * calculator reports itself disabled; in that case it falls back to MeterCalculator.
     */
    var mDZMeterApi: OrderValuationView = LuaMeterCalculator(LuaValuationCallback(this)).let { if (it.disabled) MeterCalculator() else it }
    abstract fun buildRecord(): MeterBean?
    abstract fun onMeterFinished()
    abstract fun onRecordUpdated(record: MeterBean)
    abstract val tag: String

    /**
     * 开始计价
     */
    fun startValuation(orderId: String, params: ValuationParams) {
        this.valuationParams = params
        // Stores only the surcharge part of the rate, so 1.2 becomes 0.2; a rate of 1 or less
        // leaves the model's dynamicRate as it was.
        if (params.valuationDynamicResponse.dynamicRate > 1) {
            mMeterModel.dynamicRate = params.valuationDynamicResponse.dynamicRate - 1
        }
        mMeterModel.maxDynamicPrice = params.valuationDynamicResponse.maxDynamicPrice

        // Package counters restart from zero on every startValuation call.
        mMeterModel.packageMileage = 0.0
        mMeterModel.packageTime = 0L
        // When parsing yields null, the device clock stands in; the same holds for the server time
        // below.
        val startValuationTimeMillis = (DateFormatter.parse(params.startValuationTime, DateFormatter.FORMAT_YMDHMS)
                ?: Date()).time
        val currentTimeMillis = (DateFormatter.parse(params.serverCurrentTime, DateFormatter.FORMAT_YMDHMS)
                ?: Date()).time
        mMeterModel.orderId = orderId
        meterRecord.orderId = orderId

        // Elapsed time already on the order comes from the two timestamps, e.g. a start of
        // 10:00:00 and a server time of 10:05:00 give 300000 ms.
        mMeterModel.totalTime = currentTimeMillis - startValuationTimeMillis
        mMeterModel.currentTime = currentTimeMillis
        // Scaled by 1000, so a longDistance of 15 gives baseMiles 15000.
        mMeterModel.baseMiles = params.valuationStandardResponse.longDistance * 1000
        mMeterModel.startPrice = params.valuationStandardResponse.startPrice

        meterRecord.startTime = startValuationTimeMillis
        // Params are bound before the record is read, so the restored record values below
        // overwrite whatever binding put into the same fields.
        mDZMeterApi.bindValuationParams(mMeterModel, params)

        val record = buildRecord()
        // A saved record restores the dynamic price and the mileage; for example, start 1000.0 and
        // current 1200.5 give totalMiles 200.5. With no record these fields keep their current
        // values.
        record?.also {
            mMeterModel.dynamicPrice = it.currentDynamicPrice
            mMeterModel.carStartMile = it.startMiles
            mMeterModel.carLastMile = it.currentMiles
            mMeterModel.totalMiles = mMeterModel.carLastMile - mMeterModel.carStartMile
        }
        // Receives the record even when buildRecord returned null.
        mDZMeterApi.bindPriceInfo(mMeterModel, record)

    }


    /**
     * 填充记录数据
     */
    fun fillRecord(startMiles: Double, currentTime: Long, currentMiles: Double, calcBaseMileOverMileage: Int) {
        // Writes into the same MeterBean instance on every call, so onRecordUpdated always gets
        // that one object. Fees and miles are rounded to four decimals, while times are copied
        // unrounded.
        meterRecord.also {
            it.currentTime = currentTime
            it.calcBaseMileOverMileage = calcBaseMileOverMileage

            it.startMiles = startMiles
            it.currentMiles = NumberUtils.roundToFourDecimals(currentMiles)

            it.normalMileFees = NumberUtils.roundToFourDecimals(mMeterModel.normalMileagePrice)
            it.normalMileMiles = NumberUtils.roundToFourDecimals(mMeterModel.normalMileage)

            it.peakMileFees = NumberUtils.roundToFourDecimals(mMeterModel.peakMileagePrice)
            it.peakMileMiles = NumberUtils.roundToFourDecimals(mMeterModel.peakMileage)

            it.normalTimeFees = NumberUtils.roundToFourDecimals(mMeterModel.normalTimePrice)
            it.normalTimeTimes = mMeterModel.normalTime

            it.peakTimeFees = NumberUtils.roundToFourDecimals(mMeterModel.peakTimePrice)
            it.peakTimeTimes = mMeterModel.peakTime

            it.moreFees = NumberUtils.roundToFourDecimals(mMeterModel.longDistancePrice)

            it.moreMiles = NumberUtils.roundToFourDecimals(mMeterModel.longDistance)

            it.nightMiles = NumberUtils.roundToFourDecimals(mMeterModel.nightMiles)
            it.nightMilesFee = NumberUtils.roundToFourDecimals(mMeterModel.nightMilesFee)
            it.nightTimes = mMeterModel.nightTimes
            it.nightTimesFee = NumberUtils.roundToFourDecimals(mMeterModel.nightTimesFee)
            it.currentDynamicPrice = NumberUtils.roundToFourDecimals(mMeterModel.dynamicPrice)

            onRecordUpdated(it)
        }
    }

    /**
     * 设置计算数据
     */
    fun calculateFee() {
        // Locks the meter itself, since the model is replaced inside the block.
        synchronized(this) {
            // A finished meter is skipped, so ticks that arrive after finishMeter change nothing.
            if (!mMeterModel.isFinishMeter) {
                // The calculator returns the model that replaces the current one; the fields read
                // below come from this new object.
                mMeterModel = mDZMeterApi.finishDraft(mMeterModel)
                logDebug(" 当前计价信息 orderId = ${mMeterModel.orderId} :${mMeterModel.totalFee}  totalDistance :${mMeterModel.totalMiles} totalTime :${mMeterModel.totalTime}普通时段里程：${mMeterModel.normalMileage}  高峰时段里程：${mMeterModel.peakMileage}  远程里程 ：${mMeterModel.longDistance}")
                fillRecord(mMeterModel.carStartMile, mMeterModel.currentTime, mMeterModel.carLastMile, mMeterModel.calcBaseMileOverMileage)
                // Checked again because the returned model may already be marked finished; in that
                // case no status change is sent.
                if (!mMeterModel.isFinishMeter) mMeterCallback?.onStatusChanged(source, mMeterModel)
            }
        }
    }

    /**
     * 开始计时器
     */
    fun startUpdateTimer() {
        // Observable.interval emits its first value after one full interval and runs on RxJava's
        // computation scheduler by default, so calculateFee runs off the main thread.
        timerDisposable = Observable.interval(MeterConfig.UPDATE_UI_INTERNAL, TimeUnit.SECONDS)
                .subscribe(MeterTickConsumer(this))
    }

    fun setMeterCallback(callback: MeterCallback<MeterModel>?) {
        mMeterCallback = callback
    }

    fun logDebug(logInfo: String) {
        // The subclass tag is placed in front of every meter log line.
        SdkLogger.logMeter(tag + logInfo)
    }

    /**
     * 结束计价器
     */
    fun finishMeter() {
        // A second call does not finish again; it only reports the current model through
        // onValueChanged.
        if (mMeterModel.isFinishMeter) {
            mMeterCallback?.onValueChanged(source, mMeterModel)
            return
        }
        // The timer is disposed first so that no new ticks are scheduled; a tick already in
        // calculateFee is ordered against the block below by the lock.
        timerDisposable?.also {
            if (!it.isDisposed) it.dispose()
        }
        timerDisposable = null
        synchronized(this) {
            mDZMeterApi.prepareDraft(mMeterModel)
            // The flag is set inside the lock, so a concurrent calculateFee either runs completely
            // before this point or sees the meter as finished.
            mMeterModel.isFinishMeter = true
        }
        onMeterFinished()
    }


}
