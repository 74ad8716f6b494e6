package unnamed

import android.os.Handler
import java.io.IOException

class DownloadProgressInterceptor(
        private val handler: Handler?,
        private var listener: DownloadListener?
) : VG {

    @Throws(IOException::class)
    override fun intercept(chain: VG.a): gH {
        // The response body is wrapped so that the listener gets progress reports through the
        // handler while the download streams.
        val originalResponse = chain.a(chain.request())
        return originalResponse.l()
                .a(ProgressResponseBody(handler,originalResponse.d(), listener))
                .a()
    }

    /**
     * Replaces the listener on later requests only; a response body that is already wrapped keeps
     * the old one.
     */
    fun setDownloadProgressListener(listener: DownloadListener?) {
        this.listener = listener
    }
}
