/*
 * Relays OSS upload callbacks for one recorded audio file to the uploader held by
 * AudioOssConfigCallback, logging each callback under the uploader's TAG. Success and failure both
 * delete the record files at localPath and remoteName.
 */
package unnamed

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * 音频上传监听器
 */
class AudioUploadListener(private val task: AudioOssConfigCallback) : OssUploader {

    override fun uploadAt(progress: Int, requestTask: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag(task.uploader.TAG, "音频上传进度：$progress")
    }

    override fun uploadByKey(url: String, requestTask: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag(task.uploader.TAG, "音频上传成功了 url = $url")
        
        task.uploader.deleteRecordFile(task.localPath)
        task.uploader.deleteRecordFile(task.remoteName)
        
        // Only a successful upload reports the returned url, together with the task's bizType.
        task.uploader.reportSoundRecord(url, task.bizType)
    }

    override fun uploadFile(errInfo: String?, requestTask: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag(task.uploader.TAG, "音频上传失败，errInfo = $errInfo")
        
        task.uploader.deleteRecordFile(task.localPath)
        task.uploader.deleteRecordFile(task.remoteName)
    }
}
