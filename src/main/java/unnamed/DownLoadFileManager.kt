/*
 * Downloads files over one shared OkHttpClient and posts results to the main thread. Each download
 * installs its listener on the client's progress interceptor and enqueues an asynchronous call
 * tagged with the current millisecond time. It returns that tag so cancelByTag can later cancel
 * the call, whether it is queued or running. FileDownloadCallback receives the response and
 * reports back through the enqueue methods, which post tasks to the main-thread handler.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class DownLoadFileManager {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built once at construction; mainHandler is declared first so it is already set when the
     * interceptor receives it.
     */
    private val mOkHttpClient: OkHttpClient = getOkHttpClient()

    private fun getOkHttpClient(): OkHttpClient {
        // 配置证书
        var sslParams: SslParams? = null
        try {
            sslParams = SslUtils.createSslParams(UrlHelper.openStreams(""), null, null)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(DownloadProgressInterceptor(mainHandler, null))
            .sslSocketFactory(sslParams?.sslSocketFactory, sslParams?.trustManager)
            .build()
    }

    fun resetProgressListeners() {
        // Clears the listener so the interceptor stops reporting progress to the last download's
        // listener.
        for (interceptor in mOkHttpClient.interceptors()) {
            if (interceptor is DownloadProgressInterceptor) {
                interceptor.setDownloadProgressListener(null)
            }
        }
    }

    /**
     * url：文件下载地址
     * saveFile：文件下载到哪里
     */
    fun downloadFile(url: String, saveFile: File, listener: DownloadListener): String {
        val tagTime = System.currentTimeMillis().toString()
        for (interceptor in mOkHttpClient.interceptors()) {
            if (interceptor is DownloadProgressInterceptor) {
                interceptor.setDownloadProgressListener(listener)
            }
        }
        val request = Request.Builder()
            .tag(tagTime)
            .url(url)
            .build()

        val call = mOkHttpClient.newCall(request)
        call.enqueue(FileDownloadCallback(this, listener, saveFile))
        return tagTime
    }

    fun cancelByTag(tag: Any) {
        // Both queued and running calls are scanned because a call moves from one list to the
        // other when the dispatcher starts it.
        for (call in mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }

        for (call in mOkHttpClient.dispatcher().runningCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
    }

    fun enqueueStringCallback(listener: DownloadListener, content: String) {
        mainHandler.post(StringCallbackTask(listener, content))
    }

    fun enqueueFileCallback(listener: DownloadListener, file: File) {
        mainHandler.post(FileDeleteTask(listener, file))
    }

    companion object {

        /**
         * 单例
         */
        val getInstance: DownLoadFileManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DownLoadFileManager() }
    }
}
