package unnamed

import com.evtarix.base.driver.bean.ValuationParams

/**
 * Local (Kotlin) fare calculator, used when the Lua script cannot be loaded. It feeds each step of
 * distance and time into a FeeCalculator whose fare segments come from the valuation periods:
 * NORMAL, PEAK and NIGHT periods bill the normal, peak and night prices, distance beyond the
 * long-distance threshold also bills the long-distance price. Distances are in metres, times in
 * milliseconds, prices in cents (per km and per minute).
 */
class MeterCalculator : OrderValuationView {

    private var feeCalculator: FeeCalculator? = null
    private var startMiles: Double = 0.0
    /** device clock of the last step, to advance the server-based meter clock */
    private var lastTickMillis: Long = 0L

    override fun setStartMiles(miles: Double) {
        startMiles = miles
    }

    override fun bindValuationParams(order: MeterModel, params: ValuationParams) {
        val standard = params.valuationStandardResponse
        val segments = LinkedHashMap<FeeType, java.util.ArrayList<FareSegment>>()
        for (type in FeeType.values()) segments[type] = java.util.ArrayList()
        for (period in params.valuationPeriodResponses) {
            when (period.periodType) {
                "PEAK" -> {
                    segments[FeeType.PEAK_MILES]!!.add(FareSegment(period.periodStart, period.periodEnd, standard.peakTimePrice, standard.peakDistancePrice, standard.longDistancePrice))
                    segments[FeeType.PEAK_TIMES]!!.add(FareSegment(period.periodStart, period.periodEnd, standard.peakTimePrice, standard.peakDistancePrice, standard.longDistancePrice))
                }
                "NIGHT" -> {
                    segments[FeeType.NIGHT_MILES]!!.add(FareSegment(period.periodStart, period.periodEnd, standard.nightTimePrice, standard.nightDistancePrice, standard.longDistancePrice))
                    segments[FeeType.NIGHT_TIMES]!!.add(FareSegment(period.periodStart, period.periodEnd, standard.nightTimePrice, standard.nightDistancePrice, standard.longDistancePrice))
                }
                else -> {
                    segments[FeeType.NORMAL_MILES]!!.add(FareSegment(period.periodStart, period.periodEnd, standard.normalTimePrice, standard.normalDistancePrice, standard.longDistancePrice))
                    segments[FeeType.NORMAL_TIMES]!!.add(FareSegment(period.periodStart, period.periodEnd, standard.normalTimePrice, standard.normalDistancePrice, standard.longDistancePrice))
                }
            }
        }
        // long distance: one segment for the whole day, billed by distance only
        segments[FeeType.MORE_MILES]!!.add(FareSegment("00:00:00", "00:00:00", 0.0, 0.0, standard.longDistancePrice))
        feeCalculator = FeeCalculator(segments)
        order.calcBaseMileOverMileage = 1
        lastTickMillis = System.currentTimeMillis()
    }

    override fun bindPriceInfo(order: MeterModel, info: MeterBean?) {
        val calculator = feeCalculator ?: return
        if (info == null) return
        calculator.addUsage(FeeType.NORMAL_MILES, info.normalMileMiles, 0, info.normalMileFees)
        calculator.addUsage(FeeType.PEAK_MILES, info.peakMileMiles, 0, info.peakMileFees)
        calculator.addUsage(FeeType.NORMAL_TIMES, 0.0, info.normalTimeTimes, info.normalTimeFees)
        calculator.addUsage(FeeType.PEAK_TIMES, 0.0, info.peakTimeTimes, info.peakTimeFees)
        calculator.addUsage(FeeType.MORE_MILES, info.moreMiles, 0, info.moreFees)
        calculator.addUsage(FeeType.NIGHT_MILES, info.nightMiles, 0, info.nightMilesFee)
        calculator.addUsage(FeeType.NIGHT_TIMES, 0.0, info.nightTimes, info.nightTimesFee)
        order.calcBaseMileOverMileage = info.calcBaseMileOverMileage
        applyTotals(order)
    }

    override fun finishDraft(order: MeterModel): MeterModel {
        val calculator = feeCalculator ?: return order
        val now = System.currentTimeMillis()
        val step = if (lastTickMillis > 0) now - lastTickMillis else 0L
        lastTickMillis = now
        val miles = order.carLastMile - order.carStartMile
        order.internalMiles = if (miles > order.totalMiles) miles - order.totalMiles else 0.0
        order.internalTime = step
        order.totalMiles = order.totalMiles + order.internalMiles
        order.totalTime = order.totalTime + step
        order.currentTime = order.currentTime + step
        order.isCalcPackageOverMileage = order.totalMiles > order.packageMileage
        order.isCalcPackageOverTime = order.totalTime > order.packageTime
        calculator.calculateFee(order, false)
        applyTotals(order)
        return order
    }

    override fun prepareDraft(order: MeterModel): MeterModel {
        return finishDraft(order)
    }

    /** copies the bucket totals onto the model and sums the fare */
    private fun applyTotals(order: MeterModel) {
        val calculator = feeCalculator ?: return
        order.normalMileage = calculator.getTotalMiles(FeeType.NORMAL_MILES)
        order.normalMileagePrice = calculator.getTotalFees(FeeType.NORMAL_MILES)
        order.peakMileage = calculator.getTotalMiles(FeeType.PEAK_MILES)
        order.peakMileagePrice = calculator.getTotalFees(FeeType.PEAK_MILES)
        order.normalTime = calculator.getTotalTimes(FeeType.NORMAL_TIMES)
        order.normalTimePrice = calculator.getTotalFees(FeeType.NORMAL_TIMES)
        order.peakTime = calculator.getTotalTimes(FeeType.PEAK_TIMES)
        order.peakTimePrice = calculator.getTotalFees(FeeType.PEAK_TIMES)
        order.longDistance = calculator.getTotalMiles(FeeType.MORE_MILES)
        order.longDistancePrice = calculator.getTotalFees(FeeType.MORE_MILES)
        order.nightMiles = calculator.getTotalMiles(FeeType.NIGHT_MILES)
        order.nightMilesFee = calculator.getTotalFees(FeeType.NIGHT_MILES)
        order.nightTimes = calculator.getTotalTimes(FeeType.NIGHT_TIMES)
        order.nightTimesFee = calculator.getTotalFees(FeeType.NIGHT_TIMES)
        var tripFee = order.startPrice.toDouble()
        for (type in FeeType.values()) tripFee += calculator.getTotalFees(type)
        // surge: dynamicRate holds the part above 1, capped at maxDynamicPrice
        var dynamic = NumberUtils.multiply2(tripFee, order.dynamicRate)
        if (order.maxDynamicPrice > 0 && dynamic > order.maxDynamicPrice) dynamic = order.maxDynamicPrice
        order.dynamicPrice = dynamic
        order.totalFee = NumberUtils.add2(tripFee, dynamic)
    }
}
