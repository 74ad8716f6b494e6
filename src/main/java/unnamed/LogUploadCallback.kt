/*
 * Handles progress, success and failure of a log file upload as an OssUploader. On success it
 * sends the device id, a source code, the log type and the returned URL to ApiService.uploadFile
 * on the io scheduler, then deletes the local file. On failure it only logs the error and deletes
 * the file.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.evtarix.base.driver.bean.LogPushBean

import java.io.File

/**
 * 日志上传回调
 */

internal class LogUploadCallback(private val deviceId: String, private val type: String, private val filePath: String) : OssUploader {
    override fun uploadAt(currentSize: Int, task: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag("DZCXLOG", "日志上传进度：$currentSize")
    }

    override fun uploadByKey(url: String, task: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag("DZCXLOG", "日志上传成功了 url = $url")
        val sorCode: String
        if ("spcarApp" == "spcarApp") {
            sorCode = "1"
        } else {
            sorCode = "3"
        }
        val bean = LogPushBean(deviceId, sorCode, type, url).toRequestBody()

        val observer = IntegerResultCallback(AppContext.applicationContext)
        SdkLogger.logWithTag("DZCXLOG", "开始回调!")

        ServiceLocator.getService(ApiService::class.java)
                .uploadFile(bean)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.emptyTransformer())
                .subscribe(observer)
        // The file is deleted right after subscribing, without waiting for the report request to
        // finish.
        FileUtils.deleteRecursively(File(filePath))
    }

    override fun uploadFile(errInfo: String?, task: OSSAsyncTask<PutObjectResult>?) {
        SdkLogger.logWithTag("DZCXLOG", "日志上传失败，errInfo = $errInfo")
        FileUtils.deleteRecursively(File(filePath))
    }
}
