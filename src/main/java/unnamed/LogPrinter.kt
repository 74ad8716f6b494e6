/*
 * Joins the message parts, each followed by a newline, and sends them to SdkLogger only when log
 * is true.
 */
package unnamed

class LogPrinter : HttpLogInterceptor.Logger {
    override fun print(log: Boolean, vararg message: String) {
        if (log) {
            var logStr = StringBuilder()
            for (item in message) {
                logStr.append(item).append("\n")
            }
            SdkLogger.logHttp(logStr.toString())
        }
    }
}
