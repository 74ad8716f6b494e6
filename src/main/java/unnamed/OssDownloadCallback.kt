package unnamed

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import java.io.InputStream

class OssDownloadCallback(
    private val listener: OssDownloader?,
    private val task: ItemHolder
) : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {

    override fun onSuccess(request: GetObjectRequest, result: GetObjectResult?) {
        // A null result passes a null stream on; the listener must handle it.
        val inputStream: InputStream? = result?.objectContent
        listener?.downloadStream(inputStream, task.asyncTask as OSSAsyncTask<GetObjectResult>)
    }

    override fun onFailure(request: GetObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        // Each exception present triggers its own callback, so when both are set the listener
        // hears twice.
        clientException?.let { listener?.downloadFile(it.message, task.asyncTask as OSSAsyncTask<GetObjectResult>) }
        serviceException?.let { listener?.downloadFile(it.message, task.asyncTask as OSSAsyncTask<GetObjectResult>) }
    }

}
