package unnamed

/**
 * Running totals of one meter; accumulate adds one segment's miles, time and fee.
 */
interface MeterTotals {
    fun getTotalTimes(): Long
    fun computeFee(meterModel: MeterModel?, isCalculate: Boolean): Double
    fun accumulate(mile: Double, time: Long, fee: Double)
    fun getTotalFees(): Double
    fun getTotalMiles(): Double
}
