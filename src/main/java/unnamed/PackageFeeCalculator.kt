/*
 * Computes the distance fee for one metering tick under a package fare, where the package covers
 * distance up to packageMileage. Fees come from a FareSegment's addMileFee, applied to either
 * internalMiles or overLessBaseMile depending on the model. An empty segment list yields 0.0.
 */
package unnamed

import java.util.ArrayList

/**
 * 套餐里程
 */
internal class PackageFeeCalculator(
    meterType: FeeType, timeInternals: ArrayList<FareSegment>
) : AbstractMeter(meterType, timeInternals) {

    override fun calcFeeForTime(
        hour: Int,
        minute: Int,
        second: Int,
        meterModel: MeterModel,
        restoreMeter: Boolean
    ): Double {
        var fee = 0.0
        // On restore, only the first segment is used, whatever the time.
        if (restoreMeter) {
            // 恢复计价时只按第一个时间段计算
            for (timeInternal in mTimeInternals) {
                fee += if (meterModel.calcBaseMileOverMileage == 2) {
                    timeInternal.addMileFee(meterModel.overLessBaseMile)
                } else {
                    timeInternal.addMileFee(meterModel.internalMiles)
                }
                SdkLogger.logMeter("restore meter internalMiles:${meterModel.internalMiles} 计算出费用：$fee")
                break
            }
        } else {
            for (timeInternal in mTimeInternals) {
                // Only the first segment containing the time is charged; a time that falls in no
                // segment yields 0.0.
                if (timeInternal.isInRange(hour, minute, second)) {
                    // 总里程未超过套餐里程时不计费
                    if (meterModel.totalMiles <= meterModel.packageMileage) {
                        // For example, with packageMileage 10 and totalMiles 8, this tick returns
                        // 0.0.
                        SdkLogger.logMeter("${mMeterType.typeName}当前的总里程还不够套餐的里程，故不计算，返回....")
                        break
                    }
                    fee += if (meterModel.isCalcPackageOverMileage()) {
                        SdkLogger.logMeter("${mMeterType.typeName}计算出多余的套餐里程费用....")
                        timeInternal.addMileFee(meterModel.internalMiles)
                    } else {
                        // Past baseMiles, a calcBaseMileOverMileage value of 2 charges only
                        // overLessBaseMile; otherwise internalMiles is charged.
                        if (meterModel.totalMiles > meterModel.baseMiles) {
                            if (meterModel.calcBaseMileOverMileage == 2) {
                                timeInternal.addMileFee(meterModel.overLessBaseMile)
                            } else {
                                timeInternal.addMileFee(meterModel.internalMiles)
                            }
                        } else {
                            //将预估的超过公里数都计算上
                            timeInternal.addMileFee(meterModel.internalMiles)
                        }
                    }
                    break
                }
            }
        }
        return fee
    }

}
