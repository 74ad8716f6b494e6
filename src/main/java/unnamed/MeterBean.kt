/*
 * Mutable per-order snapshot of a trip meter: start and current time and mileage, then fees and
 * amounts split into normal, peak, markup and night buckets for both mileage and time, the current
 * dynamic price and the latest GPS fix. All numeric fields start at zero and are filled in by
 * whoever updates the meter.
 */
package unnamed

class MeterBean constructor(var orderId:String){
    var startTime =0L
    var currentTime =0L

    var startMiles = 0.0
    var currentMiles = 0.0

    var normalMileFees =0.0;var normalMileMiles =0.0 // 正常收费里程费用，正常收费里程数

    var peakMileFees =0.0; var peakMileMiles =0.0 // 高峰期距离总费用和距离

    var normalTimeFees =0.0; var normalTimeTimes =0L // 正常收费时间段费用，正常收费时间段时间

    var peakTimeFees =0.0; var peakTimeTimes =0L // 高峰期时长费用和时长

    var moreFees =0.0; var moreMiles =0.0 // 加价费用和加价费用产生的距离

    var nightMiles =0.0; var nightMilesFee =0.0 // 夜间里程和夜间里程费

    var nightTimes =0L; var nightTimesFee =0.0
    var currentDynamicPrice = 0.0

    /**
     * An Int, unlike the Double mileage fields, and the only field left out of toString.
     */
    var calcBaseMileOverMileage = 0

    var gpsTime = 0L
    var gpsSpeed:Float = 0f
    var gpsBearing:Float = 0f
    var lat:Double = 0.0
    var lon:Double = 0.0
    var provider:String = ""
    var accuracy:Float = 0f

    override fun toString(): String {
        return "MeterBean(orderId='$orderId', startTime=$startTime, currentTime=$currentTime, startMiles=$startMiles, currentMiles=$currentMiles, normalMileFees=$normalMileFees, normalMileMiles=$normalMileMiles, peakMileFees=$peakMileFees, peakMileMiles=$peakMileMiles, normalTimeFees=$normalTimeFees, normalTimeTimes=$normalTimeTimes, peakTimeFees=$peakTimeFees, peakTimeTimes=$peakTimeTimes, moreFees=$moreFees, moreMiles=$moreMiles, nightMiles=$nightMiles, nightMilesFee=$nightMilesFee, nightTimes=$nightTimes, nightTimesFee=$nightTimesFee, currentDynamicPrice=$currentDynamicPrice, gpsTime=$gpsTime, gpsSpeed=$gpsSpeed, gpsBearing=$gpsBearing, lat=$lat, lon=$lon, provider='$provider', accuracy=$accuracy)"
    }


}
