/*
 * Callbacks for OSS uploads. Each gets the PutObjectResult task along with an int key, a file
 * name, or a string key.
 */
package unnamed

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult

interface OssUploader {
    fun uploadAt(key: Int, task: OSSAsyncTask<PutObjectResult>?)
    fun uploadFile(fileName: String?, task: OSSAsyncTask<PutObjectResult>?)
    fun uploadByKey(key: String, task: OSSAsyncTask<PutObjectResult>?)
}
