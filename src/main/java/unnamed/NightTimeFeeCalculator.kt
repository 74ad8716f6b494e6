/*
 * Time-fee calculator that charges the internal-time fee of the first segment containing the given
 * time. It returns 0 when isOverHighMiles is set or when the total time has not yet passed the
 * package time.
 */
package unnamed

class NightTimeFeeCalculator constructor(
    meterType: FeeType, timeInternals: ArrayList<FareSegment>
) : AbstractMeter(meterType, timeInternals) {
    override fun calcFeeForTime(
        hour: Int, minute: Int, second: Int, meterModel: MeterModel, isOverHighMiles: Boolean
    ): Double {
        var timeFee = 0.0
        // Trips flagged as over high miles get no time fee from this calculator.
        if (isOverHighMiles) return 0.0
        for (segment in mTimeInternals) {
            if (segment.isInRange(hour, minute, second)) {
                // A total time equal to the package time still counts as inside the package, so
                // totalTime 600 with packageTime 600 returns 0.
                if (meterModel.totalTime <= meterModel.packageTime) {
                    SdkLogger.logMeter(mMeterType.typeName + "当前的总时间还不够套餐时间，故不计算，返回....")
                    break
                }
                if (meterModel.isCalcPackageOverTime) {
                    timeFee += segment.addTimeFee(meterModel.internalTime)
                } else {
                    timeFee += segment.addTimeFee(meterModel.internalTime)
                }
                // Only the first matching segment is charged, so overlapping segments are never
                // added twice.
                break
            }
        }
        return timeFee
    }
}
