/*
 * Keeps a running fare for one fee type. setStartTotals seeds the fee, time and mileage offsets
 * and zeroes every segment counter, so it belongs before the first accumulateFees call. Each
 * accumulateFees call reads the clock fields of the model's current time and adds the subclass's
 * calcFeeForTime increment. Time and mileage totals are rebuilt on every read as offset plus the
 * sum of the segment counters in mTimeInternals.
 */
package unnamed

import java.text.SimpleDateFormat

abstract class AbstractMeter(
        meterType: FeeType, timeInternals: ArrayList<FareSegment>
) : MeterTotals {
    val mTimeInternals: ArrayList<FareSegment> = timeInternals
    val mMeterType: FeeType = meterType

    @Volatile
    private var currentFees: Double = 0.0
    @Volatile
    private var startFees: Double = 0.0
    @Volatile
    private var startTimes: Long = 0
    @Volatile
    private var startMiles: Double = 0.0

    override fun setStartTotals(startTotalFees: Double, startTotalTimes: Long, startTotalMiles: Double) {
        SdkLogger.logMeter("startTotalFees:$startTotalFees  startTotalTimes:$startTotalTimes startTotalMiles:$startTotalMiles")
        currentFees = 0.0
        startFees = startTotalFees
        // Negative or zero offsets become zero, e.g. a start fee of -3.5 is stored as 0.0.
        if (this.startFees <= 0.0)
            this.startFees = 0.0
        startTimes = startTotalTimes
        if (this.startTimes <= 0)
            this.startTimes = 0
        startMiles = startTotalMiles
        if (this.startMiles <= 0.0)
            this.startMiles = 0.0
        for (internal in mTimeInternals) {
            internal.internalFee = 0.0
            internal.internalMiles = 0.0
            internal.internalTime = 0
        }
    }

    override fun accumulateFees(meterModel: MeterModel, dis: Boolean): Double {// 整个计算过程
        val format = FORMAT.format(meterModel.currentTime)
        // Offsets 11, 14 and 17 are the HH, mm and ss fields of the yyyy-MM-dd HH:mm:ss pattern.
        val hour = format.substring(11, 13).toInt() //小时部分
        val minute = format.substring(14, 16).toInt() //分钟部分
        val second = format.substring(17, 19).toInt() //秒部分
        currentFees += calcFeeForTime(hour, minute, second, meterModel, dis)
        // E.g. a start fee of 12.0, earlier increments of 3.0 and a new 0.5 return 15.5.
        return startFees + currentFees
    }

    protected abstract fun calcFeeForTime(hour: Int, minute: Int, second: Int, meterModel: MeterModel, dis: Boolean): Double

    override fun getTotalFees(): Double {
        return startFees + currentFees
    }

    override fun getTotalTimes(): Long {
        var time: Long = 0
        for (internal in mTimeInternals) {
            time += internal.internalTime
        }
        return startTimes + time
    }

    override fun getTotalMiles(): Double {
        var miles = 0.0
        for (internal in mTimeInternals) {
            miles += internal.internalMiles
        }
        return startMiles + miles
    }

    companion object {

        val FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }
}
