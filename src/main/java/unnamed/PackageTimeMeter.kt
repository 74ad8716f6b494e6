/*
 * Time fee for a package fare. The first segment whose range contains the given time supplies the
 * fee. Time is charged only once the total exceeds the package time, and skipCalc or no matching
 * segment gives 0.0.
 */
package unnamed

import java.util.ArrayList

/**
 * 类名：PackageTimeMeter描述：套餐时长计费器
 */
class PackageTimeMeter(meterType:FeeType, timeInternals: ArrayList<FareSegment>) : AbstractMeter(meterType, timeInternals) {

    override fun calcFeeForTime(hours: Int, minute: Int, second: Int, meterModel: MeterModel, skipCalc: Boolean): Double {
        if (skipCalc) {
            return 0.0
        }
        for (segment in mTimeInternals) {
            if (segment.isInRange(hours, minute, second)) {

                var fee = 0.0
                // At or below the package time the fee stays 0.0; for example, a package time of
                // 3600 and a total of 3600 gives 0.0, while 3601 adds the segment fee.
                if (meterModel.getTotalTime() <= meterModel.getPackageTime().toLong()) {
                    SdkLogger.logMeter(mMeterType.typeName + "当前的总时间还不够套餐时间，故不计算，返回....")
                } else {
                    // Both branches add the same segment fee for the internal time; only the log
                    // line differs.
                    if (meterModel.isCalcPackageOverTime()) {
                        fee += segment.addTimeFee(meterModel.getInternalTime())
                        SdkLogger.logMeter(mMeterType.typeName + "计算出多余的套餐时长费用....")
                    } else {
                        fee += segment.addTimeFee(meterModel.getInternalTime())
                    }
                }
                return fee
            }
        }
        return 0.0
    }

}
