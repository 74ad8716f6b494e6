/*
 * Holds pricing parameters and turns a meter result into fee splits between company and driver.
 * setValuationParams must run first, because it sets the lateinit mValuationParams and turns
 * percentages into rates. Until then every rate and cap is 0 and dynamicRate is 1.
 * buildBillRequest separates the dynamic fee from the meter total, applies the minimum price,
 * truncates amounts to whole numbers and fills an OrderBillRequest whose share fields come from
 * the calc methods.
 */
package unnamed

import com.evtarix.base.driver.bean.ValuationParams
import com.evtarix.base.driver.model.request.OrderBillRequest

/**
 * @Desc: 计价计算器持有者类
 */
class ValuationCalculatorHolder {

    /**
     * 最低价
     */
    private var minPrice: Double  = 0.0

    /**
     * 计价参数
     */

    lateinit var mValuationParams: ValuationParams

    /**
     * 公司行程结算分成比例
     */
    private var companyShareRate = 0.0

    /**
     * 司机行程结算分成比例
     */
    private var driverShareRate = 0.0

    /**
     * 公司动态费用结算分成比例
     */
    private var carrierShareRate = 0.0

    /**
     * 司机动态费用结算分成比例
     */
    private var driverDynamicShareRate = 0.0

    /**
     * 动态费倍率
     */
    private var dynamicRate: Double  = 1.0

    /**
     * 最大动态费用
     */
    private var maxDynamicPrice = 0.0

    /**
     * 行程费与动态费（不超过最大动态费）分别按司机比例分成后的合计
     */
    fun calcCompanyDynamicFee(result: MeterModel): Double {

        // The meter total includes the dynamic fee, so subtracting it leaves the trip fee. For
        // example, 120 with a dynamic fee of 20 leaves 100.
        val price = result.dynamicPrice
        val totalFee = NumberUtils.subtract2(result.totalFee, price)
        // Caps the dynamic fee, so 30 with a cap of 25 gives 25. Before setValuationParams the cap
        // is 0, so every non-negative dynamic fee becomes 0.
        val dynamicPrice = if (price >= maxDynamicPrice) maxDynamicPrice else price

        // Amounts are truncated to whole numbers before and after splitting. For example, trip fee
        // 100 at rates 0.8 and 0.9 gives 72, and dynamic fee 20 at 0.5 and 0.6 gives 6, for a
        // result of 78.
        return NumberUtils.add2(calcCompanyShare(totalFee.toInt().toDouble()).toInt().toDouble(),
                calcDriverShare(dynamicPrice.toInt().toDouble()))
                .toInt().toDouble()
    }

    /**
     * 构建发起订单请求应答
     */
    fun buildBillRequest(result: MeterModel): OrderBillRequest {

        val price = result.dynamicPrice
        val totalFee = NumberUtils.subtract2(result.totalFee, price)
        // Both values start as the meter figures and change only when the trip fee is under the
        // minimum. Above the minimum, the meter's dynamic fee is used without the cap.
        var dynamicPrice = price
        var totalFee1 = totalFee

        // 行程费低于最低价时按最低价计，动态费按最低价 * (倍率 - 1) 计且不超过最大动态费
        if (totalFee < minPrice) {
            // For example, minPrice 50, dynamicRate 1.5 and cap 30 give a dynamic fee of 50 × 0.5
            // = 25 and a trip fee of 50. The meter's own dynamic fee is dropped in this case.
            dynamicPrice = NumberUtils.multiply2(minPrice, NumberUtils.subtract2(dynamicRate, 1.0))
            if (dynamicPrice >= maxDynamicPrice) {
                dynamicPrice = maxDynamicPrice.toDouble()
            }
            totalFee1 = minPrice
        }

        val orderNo = result.orderId
        // Integer division by 1000 truncates, so 125900 becomes 125. The night, normal and peak
        // times are divided the same way.
        val duration = result.totalTime.toInt() / 1000
        // toInt truncates toward zero, so 12.99 becomes 12. The same holds for every fee and
        // distance below.
        val dynamicFee = dynamicPrice.toInt()
        val totalMileage = result.totalMiles.toInt()
        val longFormDistance = result.longDistance.toInt()
        val longFormFee = result.longDistancePrice.toInt()
        val nightDistance = result.nightMiles.toInt()
        val nightDistanceFee = result.nightMilesFee.toInt()
        val nightTime = result.nightTimes.toInt() / 1000
        val nightTimeFee = result.nightTimesFee.toInt()
        val normalDistance = result.normalMileage.toInt()
        val normalDistanceFee = result.normalMileagePrice.toInt()
        val normalTime = result.normalTime.toInt() / 1000
        val normalTimeFee = result.normalTimePrice.toInt()
        val peakDistance = result.peakMileage.toInt()
        val peakDistanceFee = result.peakMileagePrice.toInt()
        val peakTime = result.peakTime.toInt() / 1000
        val peakTimeFee = result.peakTimePrice.toInt()
        val startPrice = result.startPrice.toInt()

        return OrderBillRequest().apply {
            orderId = orderNo
            this.duration = duration
            this.dynamicFee = dynamicFee
            // The label picks the holder's rate, because the request has its own dynamicRate
            // property that would shadow it.
            this.dynamicRate = this@ValuationCalculatorHolder.dynamicRate
            this.mileage = totalMileage
            longDistance = longFormDistance
            longDistanceFee = longFormFee
            this.nightDistance = nightDistance
            this.nightDistanceFee = nightDistanceFee
            this.nightTime = nightTime
            this.nightTimeFee = nightTimeFee
            this.normalDistance = normalDistance
            this.normalDistanceFee = normalDistanceFee
            this.normalTime = normalTime
            this.normalTimeFee = normalTimeFee
            this.peakDistance = peakDistance
            this.peakDistanceFee = peakDistanceFee
            this.peakTime = peakTime
            this.peakTimeFee = peakTimeFee
            this.startPrice = startPrice
            // Shares are taken from the already truncated fees. For example, dynamicFee 25 at
            // carrierShareRate 0.5 gives 12.5, which becomes 12.
            companyDynamicFee = calcCarrierShare(dynamicFee.toDouble()).toInt()

            // The two company parts are summed before truncation. For example, 80 + 12.5 gives 92.
            companyTotalFee = calcCompanyTotalShare(totalFee1.toInt().toDouble(), dynamicFee.toDouble()).toInt()

            companyTripFee = calcCompanyFeeShare(totalFee1.toInt().toDouble()).toInt()

            driverDynamicFee = calcDriverShare(dynamicFee.toDouble()).toInt()

            // The driver's trip cut applies both companyShareRate and driverShareRate, the same
            // formula calcCompanyDynamicFee uses.
            driverTripFee = calcCompanyShare(totalFee1.toInt().toDouble()).toInt()

            // Sums the two driver fields after each has been truncated.
            driverTotalFee = NumberUtils.add2(this.driverDynamicFee.toDouble(), this.driverTripFee.toDouble()).toInt()

            // This resolves to the request's Int property, the innermost receiver, not to the
            // holder's Double. Reading mValuationParams throws if setValuationParams has not run.
            minPrice =
                mValuationParams.valuationStandardResponse.minPrice.toInt()
            // Uses the trip fee after any minimum-price adjustment, so a trip under the minimum
            // reports the minimum.
            tripFee = totalFee1.toInt()
            // These totals read raw meter prices, so the minimum-price adjustment does not change
            // them.
            totalTimeFee = calcTimeFee(result).toInt()
            totalDistanceFee = calcMileageFee(result).toInt()
            // For example, trip fee 50 plus dynamic fee 25 gives 75.
            this.totalFee = NumberUtils.add2(tripFee.toDouble(), dynamicFee.toDouble()).toInt()

        }
    }

    /**
     * 计算时间总费用
     */
    fun calcTimeFee(meterModel: MeterModel): Double {
        // Reads raw meter prices. For example, 10 + 4 + 6 gives 20.
        return NumberUtils.add2(NumberUtils.add2(meterModel.normalTimePrice, meterModel.peakTimePrice), meterModel.nightTimesFee)
    }

    /**
     * 计算里程总费用
     */
    fun calcMileageFee(meterModel: MeterModel): Double {
        // Adds the normal, peak, night and long-distance fees in two pairs. For example, (10 + 5)
        // + (3 + 2) gives 20.
        return NumberUtils.add2(NumberUtils.add2(meterModel.normalMileagePrice, meterModel.peakMileagePrice),
            NumberUtils.add2(meterModel.nightMilesFee, meterModel.longDistancePrice))
    }

    /**
     * 车企动态费分成 = 动态费 * 公司动态费分成比例
     * @param dynamicPrice 动态费
     */
    fun calcCarrierShare(dynamicPrice: Double): Double {

        // For example, 40 at rate 0.3 gives 12.
        return NumberUtils.multiply2(dynamicPrice, carrierShareRate)
    }

    /**
     * 车企将总费用分成给公司
     */
    fun calcCompanyTotalShare(tripFee: Double, dynamicPrice: Double): Double {

        // Neither part is truncated here. Callers truncate the sum.
        return NumberUtils.add2(calcCompanyFeeShare(tripFee), calcCarrierShare(dynamicPrice))
    }

    /**
     * 车企将行驶费分成给公司
     */
    fun calcCompanyFeeShare(totalTripFee: Double): Double {

        // For example, trip fee 100 at companyShareRate 0.8 gives 80.
        return NumberUtils.multiply2(totalTripFee, companyShareRate)
    }

    /**
     * 车企将动态费分成给司机
     */
    fun calcDriverShare(dynamicPrice: Double): Double {

        // Computed as dynamic fee × carrierShareRate × driverDynamicShareRate. For example, 20 ×
        // 0.5 × 0.6 gives 6.
        return NumberUtils.multiply2(NumberUtils.multiply2(dynamicPrice, carrierShareRate), driverDynamicShareRate)
    }

    /**
     * 公司将行程费分成给司机
     */
    fun calcCompanyShare(totalTripFee: Double): Double {

        // Computed as trip fee × companyShareRate × driverShareRate. For example, 100 × 0.8 × 0.9
        // gives 72.
        return NumberUtils.multiply2(NumberUtils.multiply2(totalTripFee, companyShareRate), driverShareRate)
    }

    /**
     * Must be called before buildBillRequest. Percent values are divided by 100, so 80 becomes
     * 0.8.
     */
    fun setValuationParams(params: ValuationParams) {
        this.mValuationParams = params

        companyShareRate = params.companyCityResponse.companySharePercent / 100.0
        driverShareRate = params.companyCityResponse.driverSharePercent / 100.0

        carrierShareRate = params.valuationDynamicResponse.carrierShareValue / 100.0
        driverDynamicShareRate = params.valuationDynamicResponse.driverShareValue / 100.0

        // Unlike the shares, dynamicRate is stored without conversion.
        dynamicRate = params.valuationDynamicResponse.dynamicRate

        /** 最大动态费处理 */
        val price = mValuationParams.valuationDynamicResponse.maxDynamicPrice

        // This cap limits the dynamic fee in calcCompanyDynamicFee and in the minimum-price path
        // of buildBillRequest.
        maxDynamicPrice = params.valuationDynamicResponse.maxDynamicPrice

        // Used as the threshold for the under-minimum check in buildBillRequest.
        minPrice = params.valuationStandardResponse.minPrice
    }

}
