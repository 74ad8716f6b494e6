/*
 * Compares the URL with several https prefixes, but every branch, including the fallback, returns
 * null. No stream is ever opened, so callers must handle a null result.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

object UrlHelper {

    @JvmStatic
    @Throws(IOException::class)
    fun openStreams(url: String): Array<InputStream>? {
      when {
        url.startsWith("https://dev01") -> return null
        url.startsWith("https://qa01") -> return null
        url.startsWith("https://qa02") -> return null
        url.startsWith("https://uat01") -> return null
        else -> return null
      }
    }
}
