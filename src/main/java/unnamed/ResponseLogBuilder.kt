package unnamed

import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Lines of the response log: url, status, duration and the body, read from a peeked copy so the
 * caller can still consume it.
 */
object ResponseLogBuilder {

    private const val MAX_BODY_BYTES = 64L * 1024

    fun buildLogLines(request: Request, response: Response, durationMs: Long): Array<String> {
        val body = try {
            response.peekBody(MAX_BODY_BYTES).string()
        } catch (e: IOException) {
            ""
        }
        return arrayOf(
            "url : " + request.url(),
            "code : " + response.code() + " " + response.message(),
            "time : " + durationMs + "ms",
            "body : " + body
        )
    }
}
