/*
 * OkHttp response body that forwards the content type and length to a delegate body. It wraps the
 * delegate's source so that reads can report download progress through updateProgress to an
 * optional listener.
 */
package unnamed

import android.os.Handler
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.Okio
import okio.Source

/**
 * 带有下载进度回调的响应体.
 */
class ProgressResponseBody(val handler: Handler?, private val delegate: ResponseBody?, private val listener: DownloadListener?) : ResponseBody() {
    // 包装了进度回调的缓冲输入流
    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        // A null delegate reports a length of 0, and that value is also what updateProgress passes
        // as the total.
        return delegate?.contentLength() ?: 0
    }

    override fun contentType(): MediaType? {
        return delegate?.contentType()
    }

    override fun source(): BufferedSource? {
        // The wrapped source is built once and cached so every caller reads from one stream; with
        // a null delegate it stays null.
        if (bufferedSource == null) {
            delegate?.let {
                bufferedSource = Okio.buffer(source(it.source()))
            }
        }
        return bufferedSource
    }

    fun source(source: Source): Source {
        return ProgressSource(this, source, source)
    }

    /**
     * 更新进度
     * @param totalBytesRead Long 已读取的总字节数
     * @param done boolean 是否已完成下载
     */
    fun updateProgress(totalBytesRead: Long, done: Boolean) {
        // Does nothing when listener is null.
        listener?.onProgress(totalBytesRead, contentLength(), done)
    }
}
