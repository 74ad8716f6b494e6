/*
 * Contract for accumulating fees from a MeterModel and reporting the running fee, time and mileage
 * totals.
 */
package unnamed

interface MeterTotals {
    fun getTotalTimes(): Long
    fun accumulateFees(meterModel: MeterModel, isCalculate: Boolean): Double
    fun setStartTotals(fee: Double, time: Long, mile: Double)
    fun getTotalFees(): Double
    fun getTotalMiles(): Double
}
