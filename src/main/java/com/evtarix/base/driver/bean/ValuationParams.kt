/*
 * Holds a trip's pricing inputs as plain data: times as strings, fare split shares, a dynamic rate
 * with a price cap, time periods and standard rates. Nothing here computes a fare.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class ValuationParams (
        var serverCurrentTime : String,

        var startValuationTime : String,

        var companyCityResponse : CompanyCity,

        var valuationDynamicResponse : ValuationDynamic,

        var valuationPeriodResponses : ArrayList<ValuationPeriod> = arrayListOf(),

        var valuationStandardResponse : ValuationStandard
){
    /**
     * Nothing checks the two percentages against each other.
     */
    @Keep
    data class CompanyCity (
            var companySharePercent : Double,

            var driverSharePercent : Double
    )

    @Keep
    data class ValuationDynamic (
            var carrierShareValue : Double,

            var cityCode : String,

            var driverShareValue : Double,

            var dynamicRate : Double,

            var maxDynamicPrice : Double
    )

    /**
     * Bounds and type stay raw strings, unparsed and unvalidated here.
     */
    @Keep
    data class ValuationPeriod (
            var cityCode : String,

            var periodEnd : String,

            var periodStart : String,

            var periodType : String
    )

    /**
     * startPrice is an Int while every other rate is a Double.
     */
    @Keep
    data class ValuationStandard (
            var longDistancePrice : Double,

            var longDistance: Double,

            var minPrice : Double,

            var nightDistancePrice : Double,

            var nightTimePrice : Double,

            var normalDistancePrice : Double,

            var normalTimePrice : Double,

            var peakDistancePrice : Double,

            var peakTimePrice : Double,

            var startPrice : Int
    )
}
