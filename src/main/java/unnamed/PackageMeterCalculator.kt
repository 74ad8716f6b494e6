/*
 * Computes the mileage fee for a package fare within time segments. It returns zero while waiting;
 * otherwise it uses only the first segment that covers the given time. No fee accrues until total
 * miles exceed the package mileage.
 */
package unnamed

import java.util.ArrayList

class PackageMeterCalculator(meterType : FeeType, timeInternals : ArrayList<FareSegment>) : AbstractMeter(meterType, timeInternals) {

    override fun calcFeeForTime(
        hour: Int,
        minute: Int,
        second: Int,
        meterModel: MeterModel,
        waitingState: Boolean
    ): Double {

        var totalAmount = 0.0

        if (waitingState) return 0.0

        for(segment in mTimeInternals){
            if (segment.isInRange(hour,minute,second)) {

                if (meterModel.totalMiles <= meterModel.packageMileage) {
                    SdkLogger.logMeter(mMeterType.typeName + "当前的总里程还不够套餐的里程，故不计算，返回....")
                    break
                } else if(meterModel.isCalcPackageOverMileage) {
                    val calcAmount = segment.addMileFee(meterModel.internalMiles)
                    SdkLogger.logMeter(mMeterType.typeName + "计算出多余的套餐里程费用....")
                    totalAmount += calcAmount
                    break
                }else {
                    if (meterModel.totalMiles > meterModel.baseMiles) {
                        // Mode 2 charges the amount over the base miles; any other mode, or total
                        // miles not above the base, charges internal miles.
                        if (meterModel.calcBaseMileOverMileage == 2) {
                            totalAmount += segment.addMileFee(meterModel.overLessBaseMile)
                        }else {
                            totalAmount += segment.addMileFee(meterModel.internalMiles)
                        }
                    }else {
                        totalAmount += segment.addMileFee(meterModel.internalMiles)
                    }
                    break
                }
            }
        }

        return totalAmount
    }
}
