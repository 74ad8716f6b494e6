/*
 * Computes a time-based fee from the meter's fare segments. On restore, only the first segment in
 * mTimeInternals is charged for internalTime, regardless of the clock time. Otherwise the fee
 * comes from the first segment whose range contains hour:min:sec. The result is 0.0 when no
 * segment matches, the list is empty, or totalTime has not exceeded packageTime.
 */
package unnamed

class TimeSegmentFeeCalculator(meterType: FeeType, timeInternals: ArrayList<FareSegment>) : AbstractMeter(meterType, timeInternals) {
    override fun calcFeeForTime(hour: Int, min: Int, sec: Int,
                                meterModel: MeterModel, restore: Boolean): Double {
        var fee = 0.0
        if (restore) {
            for (segment in mTimeInternals) {
                fee += segment.addTimeFee(meterModel.internalTime)
                SdkLogger.logMeter("restore meter internalTime:" + meterModel.internalTime + "毫秒 计算出费用：" + fee)
                break
            }
        } else {
            for (segment in mTimeInternals) {
                if (segment.isInRange(hour, min, sec)) {
                    val ms = meterModel.internalTime
                    // The over-time branch and the plain branch add the same addTimeFee(ms) amount
                    // and differ only in what they log.
                    if (meterModel.totalTime <= meterModel.packageTime) {
                        SdkLogger.logMeter(mMeterType.typeName + "当前的总时间还不够套餐时间，故不计算，返回....")
                    } else if (meterModel.isCalcPackageOverTime()) {
                        fee += segment.addTimeFee(ms)
                        SdkLogger.logMeter(mMeterType.typeName + "计算出多余的套餐时长费用....")
                    } else {
                        fee += segment.addTimeFee(ms)
                    }
                    break
                }
            }
        }
        return fee
    }
}
