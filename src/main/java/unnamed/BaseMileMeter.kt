/*
 * Mileage meter that charges nothing while total miles are at or under base miles, e.g. 3.0 of
 * 3.0.
 */
package unnamed

class BaseMileMeter(meterType: FeeType, timeInternals: ArrayList<FareSegment>): AbstractMeter(meterType, timeInternals) {

    override fun calcFeeForTime(hour: Int, minute: Int, second: Int,
                                meterModel: MeterModel, dis: Boolean): Double {
        if (meterModel.totalMiles <= meterModel.baseMiles) {
            return 0.0
        }
        SdkLogger.logMeter(mMeterType.typeName + "  超过了BaseMile 计算远程里程 ：" + meterModel.internalMiles)
        // Needs at least one segment, and only the first segment prices the interval miles.
        return mTimeInternals[0].addAltMileFee(meterModel.internalMiles)
    }
}
