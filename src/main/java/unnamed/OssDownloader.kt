/*
 * Callbacks for OSS object downloads. Each passes the running GetObjectResult task along with an
 * int key, a stream, or a failed file name.
 */
package unnamed

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectResult
import java.io.InputStream

interface OssDownloader {
    fun download(key: Int, task: OSSAsyncTask<GetObjectResult>?)
    fun downloadStream(stream: InputStream?, task: OSSAsyncTask<GetObjectResult>?)
    fun downloadFailed(fileName: String?, task: OSSAsyncTask<GetObjectResult>?)
}
