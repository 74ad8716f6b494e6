/*
 * Helpers for double arithmetic, rounding and string formatting, built on BigDecimal and
 * NumberFormat.
 */
package unnamed

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

object NumberUtils {

    /**
     * 提供（相对）精确的加法运算。
     * 构造精确的加法计算。
     * 参数：d1为被加数，d2为加数
     */
    fun add2(d1: Double, d2: Double): Double {
        // Going through toString builds each BigDecimal from the double's shortest decimal text,
        // so add2(0.1, 0.2) returns 0.3 instead of 0.30000000000000004.
        val b1 = BigDecimal(d1.toString())
        val b2 = BigDecimal(d2.toString())
        return b1.add(b2).toDouble()
    }

    /**
     * 提供（相对）精确的乘法运算。
     * 构造精确的乘法计算。
     * 参数：d1为被乘数，d2为乘数
     */
    fun multiply2(d1: Double, d2: Double): Double {
        val b1 = BigDecimal(d1.toString())
        val b2 = BigDecimal(d2.toString())
        return b1.multiply(b2).toDouble()
    }

    fun subtract2(d1: Double, d2: Double): Double {
        val b1 = BigDecimal(d1.toString())
        val b2 = BigDecimal(d2.toString())
        return b1.subtract(b2).toDouble()
    }

    /**
     * 四舍五入保留四位小数
     */
    fun roundToFourDecimals(value: Double): Double {
        // BigDecimal(value) uses the double's exact binary value rather than its printed text; for
        // example, 1.23456 rounds HALF_UP to 1.2346.
        val bd = BigDecimal(value)
        val bdFinal = bd.setScale(4, RoundingMode.HALF_UP)
        return bdFinal.toDouble()
    }

    fun format(value: Any?, digit: Int = 2): String? {
        if (value == null) {
            return null
        }
        if (value is Double || value is Float) {
            val formatter = NumberFormat.getNumberInstance()
            formatter.maximumFractionDigits = digit
            formatter.minimumFractionDigits = digit
            // Doubles and Floats always print exactly digit fraction digits in the default locale,
            // with commas stripped; 1234.5 gives "1234.50" where the locale groups with commas.
            // Other non-null types use toString.
            return formatter.format(value).replace(",", "")
        }

        return value.toString()
    }

    fun formatCents(cents: Int): String {
        // For example, 12345 cents becomes 123.45, then "123.45"; 5 cents becomes "0.05".
        val d = cents / 100.00
        val value: Any? = format(d)
        return (value ?: d.toDouble()).toString()
    }
}
