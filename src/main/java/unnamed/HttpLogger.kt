/*
 * Writes HTTP request and response records to the log store: logRequest tags each request with a
 * nanoTime id and the current time, folding any body into a small JSON string, and logResponse
 * saves given lines under a given id.
 */
package unnamed

import android.text.TextUtils

import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo
import okhttp3.Request
import okio.Buffer

import java.nio.charset.Charset
import java.text.SimpleDateFormat

/**
 * 发送请求时打印
 */
object HttpLogger {

    val FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS")

    /**
     * param is appended unquoted, so it must already be JSON text; e.g. url "/b" and param {"k":1}
     * give {"type":"request","url":"/b","param":{"k":1}}.
     */
    fun buildJson(url: String, param: String): String {
        return StringBuilder()
            .append("{")
            .append("\"type\":\"request\"").append(",")
            .append("\"url\":\"").append(url).append("\"").append(",")
            .append("\"param\":").append(param)
            .append("}")
            .toString()
    }

    /**
     * @return 请求的唯一值Id
     */
    fun logRequest(request: Request): Long {
        var url = request.url().toString()
        val requestBody = request.body()
        var requestId = System.nanoTime()
        try {
            if (requestBody != null) {
                val requestBuffer = Buffer()
                // The body is copied into a local buffer and read as UTF-8; a bodyless request
                // logs the plain URL.
                requestBody.writeTo(requestBuffer)
                val charset = Charset.forName("UTF-8")
                val bodyString = requestBuffer.readString(charset)
                url = buildJson(url, bodyString)
            }
            LogAutoHelper.saveLogo(LogInfo(LogInfo.TYPE_HTTP_REQUEST, "requestId :" + requestId + "\n 当前时间是： "+FORMAT.format(System.currentTimeMillis()) + "\n" + url))
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while reading or saving returns -1 instead of the id.
            requestId = -1
        }
        return requestId
    }

    fun logResponse(logs: Array<String>, responseId: Long) {

        val builder = StringBuilder()
        for (value in logs) {
            // A separator goes in only once the builder holds text, so ["a","b"] joins as "a\r\nb"
            // while leading empty values add none.
            if (!TextUtils.isEmpty(builder)) {
                builder.append("\r\n")
            }
            builder.append(value)
        }

        LogAutoHelper.saveLogo(LogInfo(LogInfo.TYPE_HTTP_RESPONSE, "responseId :" + responseId + "\n 当前时间是： "+ FORMAT.format(System.currentTimeMillis()) + "\n" + builder.toString()))

    }
}
