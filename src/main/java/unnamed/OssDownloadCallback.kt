/*
 * Adapts the OSS SDK's completion callback for an object download to an OssDownloader listener,
 * passing the async task along with each result. The task comes in a mutable holder.
 */
package unnamed

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import java.io.InputStream
import kotlin.jvm.internal.Ref

class OssDownloadCallback(
    private val listener: OssDownloader?,
    private val task: Ref.ObjectRef<OSSAsyncTask<GetObjectResult>?>
) : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {

    override fun onSuccess(request: GetObjectRequest, result: GetObjectResult?) {
        // A null result gives the listener a null stream rather than a failure.
        val inputStream: InputStream? = result?.objectContent
        listener?.downloadStream(inputStream, task.element)
    }

    override fun onFailure(request: GetObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        // If both exceptions are present, downloadFailed is called twice. If neither is present,
        // the listener is not told at all.
        clientException?.let { listener?.downloadFailed(it.message, task.element) }
        serviceException?.let { listener?.downloadFailed(it.message, task.element) }
    }

}
