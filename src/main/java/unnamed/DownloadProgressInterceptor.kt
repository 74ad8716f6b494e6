/*
 * OkHttp interceptor that wraps each response body in a ProgressResponseBody with the given
 * handler and listener, so that reading the body can report download progress.
 */
package unnamed

import android.os.Handler
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class DownloadProgressInterceptor(
        private val handler: Handler?,
        private var listener: DownloadListener?
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
                .body(ProgressResponseBody(handler,originalResponse.body(), listener))
                .build()
    }

    /**
     * Only responses intercepted after this call get the new listener; bodies already wrapped keep
     * the listener they were given.
     */
    fun setDownloadProgressListener(listener: DownloadListener?) {
        this.listener = listener
    }
}
