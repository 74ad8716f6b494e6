/*
 * Reports an image upload back to the JS bridge. Progress is only logged. On success, the URL and
 * the request's type go to showStatus. On failure, the error text goes to showError.
 */
package unnamed

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.io.File

class BridgeImageUploadListener(private val ossUploadRequest: OssUploadRequest) : OssUploader{
    /**
     * 上传进度
     */
    override fun uploadAt(currentSize: Int, request: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag(
            "oss",
            "图片上传进度：" + currentSize
        )
    }

    /**
     * 上传成功
     */
    override fun uploadByKey(url: String, request: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag(
            "oss",
            "图片上传成功了 url = $url"
        )
        // With no JS callback set, nothing is reported, but the requested file deletion below
        // still happens.
        ossUploadRequest.bridge.mJsCallback?.showStatus(url, ossUploadRequest.type)
        // The local file is removed only after a successful upload, and only when the request
        // asked for it.
        if(ossUploadRequest.deleteAfterUpload){
            FileUtils
                .deleteRecursively(File(ossUploadRequest.filePath))
        }
    }

    /**
     * 上传失败
     */
    override fun uploadFile(errInfo: String?, request: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag(
            "oss",
            "图片上传失败，errInfo = $errInfo"
        )
        // A null error is sent as an empty string.
        ossUploadRequest.bridge.mJsCallback?.showError(errInfo ?: "")
    }
}
