package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date text helpers on the app's fixed patterns.
 */
object DateFormatter {
    val FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss"
    val FORMAT_YMD = "yyyy-MM-dd"
    val FORMAT_HM = "HH:mm"
    val FORMAT_MMDDHHMM_CN_EL = "MM月dd日 HH:mm"
    val FORMAT_FULL_SN = "yyyyMMddHHmmssSSS"

    /** Parses [text] with [pattern]; null when it is null or does not match. */
    fun parse(text: String?, pattern: String = FORMAT_YMDHMS): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)
        } catch (e: Exception) {
            null
        }
    }

    fun format(date: Date, pattern: String = FORMAT_YMDHMS): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    fun format(timeMillis: Long, pattern: String = FORMAT_YMDHMS): String = format(Date(timeMillis), pattern)

    /** Re-formats a [FORMAT_YMDHMS] text with [pattern]; text that does not parse is returned as it is ("" for null). */
    fun formatterAuto(text: String?, pattern: String): String {
        val date = parse(text) ?: return text ?: ""
        return format(date, pattern)
    }

    fun isToday(timeMillis: Long): Boolean = dayOffset(Date(timeMillis)) == 0

    /** A duration in milliseconds as HH:mm:ss. */
    fun formatDuration(durationMillis: Long): String {
        val seconds = durationMillis / 1000
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    private fun dayOffset(date: Date): Int {
        val day = Calendar.getInstance().apply { time = date; clearTime() }
        val today = Calendar.getInstance().apply { clearTime() }
        return ((day.timeInMillis - today.timeInMillis) / (24 * 60 * 60 * 1000L)).toInt()
    }

    private fun Calendar.clearTime() {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
