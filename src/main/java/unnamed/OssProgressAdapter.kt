/*
 * Turns OSS download progress callbacks into an integer percentage for an optional OssDownloader,
 * along with the task held in the shared reference.
 */
package unnamed

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult

import kotlin.jvm.internal.Ref

class OssProgressAdapter(private val callback: OssDownloader?, private val taskHolder: Ref.ObjectRef<OSSAsyncTask<GetObjectResult>?>) : OSSProgressCallback<GetObjectRequest> {
    override fun onProgress(request: GetObjectRequest, currentSize: Long, totalSize: Long) {
        // E.g. 512 of 2048 bytes gives 25; with totalSize 0 the double division yields NaN or
        // Infinity, which toInt turns into 0 or Int.MAX_VALUE.
        val progress = (currentSize.toDouble() / totalSize * 100).toInt()
        callback?.download(progress, taskHolder.element)
    }
}
