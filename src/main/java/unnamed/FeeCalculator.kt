/*
 * Keeps one fare meter per FeeType and sums their fees into one fare. The constructor picks a
 * meter class for each type it is given, in the input's order, and gives unmapped types no meter.
 * addUsage seeds a meter's starting totals, the getters read one meter's totals, and calculateFee
 * adds up every meter's fees for one MeterModel.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

/**
 * 分时费用计算器
 */
internal class FeeCalculator {

    /**
     * 所有的计费器
     */
    private val meters: MutableMap<FeeType, MeterTotals> = LinkedHashMap()

    /**
     * 统计调用次数的参数
     */
    private val callCounter : AtomicInteger = AtomicInteger(0)

    /**
     * 构造函数
     */
    constructor(allMeterTypes: Map<FeeType, java.util.ArrayList<FareSegment>>) {
        for ((meterType, segments) in allMeterTypes) {
            // Types other than these seven get no meter, so the getters return zero for them and
            // calculateFee leaves them out.
            when (meterType) {
                FeeType.NORMAL_TIMES -> {
                    meters[meterType] = TimeSegmentFeeCalculator(meterType, segments)
                }
                FeeType.PEAK_TIMES -> {
                    meters[meterType] = PackageTimeMeter(meterType, segments)
                }
                FeeType.NORMAL_MILES -> {
                    meters[meterType] = PackageFeeCalculator(meterType, segments)
                }
                FeeType.PEAK_MILES -> {
                    meters[meterType] = PackageMeterCalculator(meterType, segments)
                }
                FeeType.MORE_MILES -> {
                    meters[meterType] = BaseMileMeter(meterType, segments)
                }
                FeeType.NIGHT_MILES -> {
                    meters[meterType] = PackageMileageMeter(meterType, segments)
                }
                FeeType.NIGHT_TIMES -> {
                    meters[meterType] = NightTimeFeeCalculator(meterType, segments)
                }
                else -> {

                }
            }
        }
    }

    fun addUsage(meterType: FeeType, miles: Double, times: Long, fees: Double) {
        val meter: MeterTotals? = meters[meterType]
        // A type with no meter is ignored; setStartTotals takes fees, times and miles in that
        // order, unlike this method's parameters.
        meter?.setStartTotals(fees, times, miles)
    }

    fun getTotalMiles(meterType: FeeType): Double {
        return meters[meterType]?.getTotalMiles() ?: 0.0
    }

    fun getTotalTimes(meterType: FeeType): Long {
        return meters[meterType]?.getTotalTimes() ?: 0
    }

    fun getTotalFees(meterType: FeeType): Double {
        return meters[meterType]?.getTotalFees() ?: 0.0
    }

    fun calculateFee(meterModel: MeterModel, finished: Boolean): Double {
        val startTime : Long = System.currentTimeMillis()
        // The atomic counter tags the start and end log lines of one call, even when calls overlap
        // on different threads.
        val counter = callCounter.incrementAndGet()
        SdkLogger.logMeter("当前计价费用计算开始 $counter 耗时时间 ->" + (System.currentTimeMillis() - startTime) + "毫秒")
        var totalFee : Double = 0.0
        for ((type, meter) in meters) {
            // For example, two meters returning 12.5 and 3.0 give 15.5; every meter gets the same
            // finished flag.
            totalFee += meter.accumulateFees(meterModel, finished)
        }
        SdkLogger.logMeter("当前计价费用计算结束 $counter 耗时时间 ->" + (System.currentTimeMillis() - startTime) + "毫秒")
        return totalFee
    }

}
