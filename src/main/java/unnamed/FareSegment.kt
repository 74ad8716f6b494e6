/*
 * One time-of-day segment of a stepped fare. The constructor parses "H:M:S" start and end strings
 * into hour, minute and second fields plus an HHMMSS integer, and keeps a per-minute rate, a
 * per-km rate and an alternate per-km rate. Callers check a clock time with isInRange to pick the
 * segment, then feed it elapsed milliseconds and metres through the add*Fee methods. Each of those
 * methods returns the fee for that increment and adds it to the running totals.
 */
package unnamed

import android.text.TextUtils

/**
 * 行程阶梯计费.
 */
class FareSegment {

    private val timeRate: Double
    private val mileRate: Double
    private val altMileRate: Double
    var internalTime: Long = 0        // 内部累积时长
    var internalFee: Double = 0.0     // 内部累积费用
    var internalMiles: Double = 0.0   // 内部累积里程
    var startTimeSec: Int = 0         // 开始时间, 按 时*10000+分*100+秒 编码
    var endTimeSec: Int = 0           // 结束时间, 按 时*10000+分*100+秒 编码
    var internalBeginHour: Int = 0
    var internalEndHour: Int = 0
    var internalBeginMin: Int = 0
    var internalBeginSec: Int = 0
    var internalEndMin: Int = 0
    var internalEndSec: Int = 0
    /**
     * 构造方法
     * @param startTime String 格式 时:分:秒
     * @param endTime String 格式 时:分:秒
     * @param timeRate double 每分钟的费用
     * @param mileRate double 每千米的费用
     * @param altMileRate double 每千米的费用(搁浅)
     */
    constructor(startTime:String, endTime:String, timeRate: Double, mileRate: Double, altMileRate: Double) {
        setStartTime(startTime)
        setEndTime(endTime)
        this.timeRate = timeRate
        this.mileRate = mileRate
        this.altMileRate = altMileRate
    }

    /**
     * An empty string leaves the end fields at 0. Otherwise the string needs at least three
     * colon-separated parts, each starting with two digits, or the parse throws. For example,
     * "23:05:09" gives endTimeSec 230509.
     */
    private fun setEndTime(timeStr: String) {
        if(TextUtils.isEmpty(timeStr)){
            return
        }
        val items = timeStr.split(":")
        var hour = items.get(0)
        var min =  items.get(1)
        var sec =  items.get(2)
        internalEndHour = parseTwoDigits(hour)
        internalEndMin=  parseTwoDigits(min)
        internalEndSec=  parseTwoDigits(sec)
        endTimeSec = internalEndHour * 10000 + internalEndMin * 100 + internalEndSec
    }

    /**
     * Same parsing as setEndTime; for example, "07:30:00" yields startTimeSec 73000.
     */
    private fun setStartTime(timeStr: String) {
        if(TextUtils.isEmpty(timeStr)){
            return
        }
        val items = timeStr.split(":")
        var hour = items.get(0)
        var min =  items.get(1)
        var sec =  items.get(2)
        internalBeginHour = parseTwoDigits(hour)
        internalBeginMin=  parseTwoDigits(min)
        internalBeginSec=  parseTwoDigits(sec)
        startTimeSec = internalBeginHour * 10000 + internalBeginMin*100 + internalBeginSec
    }

    /**
     * Reads only the first two characters as decimal digits, so "7" throws and "075" yields 7.
     */
    fun parseTwoDigits(input:String): Int {
        var dig1 = input.substring(0,1).toInt()
        var dig2 = input.substring(1,2).toInt()
        return dig1 * 10 + dig2
    }

    /**
     * 增加里程计时
     * @param miles double 单位 米
     * @return double 返回本次计费
     */
    fun addMileFee(miles: Double): Double {
        // Both mile methods add to the same internalMiles and internalFee. mileRate is per km, so
        // 2500 m at rate 2.0 gives multiply2(2500, 0.002).
        internalMiles += miles
        val newFee = NumberUtils.multiply2(miles, mileRate / 1000.0)
        internalFee += newFee
        return newFee
    }
    /**
     * 增加搁浅里程计时
     * @param miles double 单位 米
     * @return double 返回本次计费
     */
    fun addAltMileFee(miles: Double): Double {
        internalMiles += miles
        val newFee = NumberUtils.multiply2(miles, altMileRate / 1000.0)
        internalFee += newFee
        return newFee
    }

    /**
     * 增加时长计费
     * @param timeMS Long 精确到毫秒
     * @return double 返回本次计费
     */
    fun addTimeFee(timeMS: Long): Double {
        internalTime += timeMS
        // For example, 90000 ms becomes 90 s, and timeRate/60 is the per-second rate, so the fee
        // is multiply2(90, timeRate/60).
        val timeSec = timeMS.toDouble() / 1000 // 秒钟
        val newFee = NumberUtils.multiply2(timeSec, timeRate / 60)
        internalFee += newFee
        return newFee
    }

    /**
     * Compares HHMMSS integers over the half-open range [start, end); for example, 07:30:00
     * encodes as 73000.
     */
    fun isInRange(h: Int, m: Int, s: Int): Boolean {
        val hms = h * 10000 + m * 100 + s
        // When end is encoded as 0, only exact midnight matches, because the check below needs hms
        // below 0.
        if (endTimeSec == 0 && hms == 0) {
            return true
        }

        if (hms >= startTimeSec) {
            if ( hms < endTimeSec) {
                return true
            }
        }

        return false
    }



}
