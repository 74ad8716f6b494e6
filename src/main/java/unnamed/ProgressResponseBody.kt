package unnamed

import android.os.Handler
import okhttp3.MediaType as ContentMediaType
import okhttp3.ResponseBody as HttpBody
import okio.BufferedSource as BufferedInput
import okio.Okio as StreamUtils
import okio.Source as InputSource

/**
 * 带有下载进度回调的响应体.
 */
class ProgressResponseBody(val handler: Handler?, private val delegate: HttpBody?, private val listener: DownloadListener?) : HttpBody() {
    // 包装了进度回调的缓冲输入流
    private var bufferedSource: BufferedInput? = null

    override fun contentLength(): Long {
        // With no delegate the length reads as 0.
        return delegate?.contentLength() ?: 0
    }

    override fun contentType(): ContentMediaType? {
        return delegate?.contentType()
    }

    override fun source(): BufferedInput? {
        if (bufferedSource == null) {
            delegate?.let {
                bufferedSource = StreamUtils.buffer(source(it.source()))
            }
        }
        return bufferedSource
    }

    fun source(source: InputSource): InputSource {
        // The same source is passed in twice.
        return ProgressSource(this, source, source)
    }

    /**
     * 更新进度
     * @param totalBytesRead Long 已读取的总字节数
     * @param done boolean 是否已完成下载
     */
    fun updateProgress(totalBytesRead: Long, done: Boolean) {
        // The total comes from contentLength(), so it is 0 when there is no delegate.
        listener?.onProgress(totalBytesRead, contentLength(), done)
    }
}
