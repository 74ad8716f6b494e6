/*
 * Charges mileage on a package fare. The first fare segment that matches the current clock time
 * adds its mileage fee, but only once total miles exceed the package mileage. Time spent parked or
 * in a traffic jam earns nothing here.
 */
package unnamed

/**
 * 套餐里程计费器

 */
class PackageMileageMeter(
    meterType: FeeType,
    timeInternals: ArrayList<FareSegment>
) : AbstractMeter(meterType, timeInternals) {

    override fun calcFeeForTime(
        hour: Int,
        minute: Int,
        second: Int,
        speedMeter: MeterModel,
        isParkOrTrafficJam: Boolean
    ): Double {
        var money = 0.0
        // 停车等待费，不计算
        if (isParkOrTrafficJam) {
           return money
        }

        // 匹配时段
        for (internal in mTimeInternals) {
            if (!internal.isInRange(hour, minute, second)) {
                continue
            }
            // Until the package distance is used up, nothing is charged; for example, 8 total
            // miles on a 10-mile package returns 0.0.
            if (speedMeter.totalMiles <= speedMeter.packageMileage) {
                SdkLogger.logMeter(
                    mMeterType.typeName + "当前的总里程还不够套餐的里程，故不计算，返回...."
                )
            } else {
                // Past the package, the billed distance is internalMiles. The one exception is
                // when this flag is false, totalMiles exceed baseMiles and calcBaseMileOverMileage
                // is 2; then overLessBaseMile is billed.
                if (speedMeter.isCalcPackageOverMileage()) {
                    money += internal.addMileFee(speedMeter.internalMiles)
                    SdkLogger.logMeter(
                        mMeterType.typeName + "计算出多余的套餐里程费用...."
                    )
                } else {
                    if (speedMeter.totalMiles > speedMeter.baseMiles) {
                        if (speedMeter.calcBaseMileOverMileage == 2) {
                            money += internal.addMileFee(speedMeter.overLessBaseMile)
                        } else {
                            money += internal.addMileFee(speedMeter.internalMiles)
                        }
                    } else {
                        money += internal.addMileFee(speedMeter.internalMiles)
                    }
                }
            }
            // Only the first matching segment is billed; if no segment matches, the result stays
            // 0.0.
            break
        }
        return money
    }






}
