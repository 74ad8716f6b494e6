/*
 * Runnable that zips the files at logPath into zipName.zip under the "dzcxlog" child directory. If
 * the zip succeeds, it asks ApiService for OSS connection info for the driver's native city. With
 * that info the service uploads the archive under the given tag; if the request fails, the service
 * is asked to clean up the archive instead. Nothing is requested when zipping fails.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import com.evtarix.base.driver.service.BaseDriverService
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseResponse

import java.io.File

class LogUploadTask(
    private val logPath: String,
    private val service: BaseDriverService,
    private val zipName: String,
    private val tag: String
) : Runnable {
    override fun run() {
        val zipFile = File(FileUtils.createChildDirectory("dzcxlog"), "${zipName}.zip")
        val zipFilePath = zipFile.absolutePath
        if (FileUtils.zipFiles(logPath, zipFilePath)) {
            SdkLogger.logWithTag("DZCXLOG", "zipFilePath  = $zipFile")
            val ossObserver = object :
                ApiObserver<BaseResponse<DZOssConnInfoConfig>>(AppContext.applicationContext) {
                override fun onSuccess(t: BaseResponse<DZOssConnInfoConfig>) {
                    // The final false argument is passed through to uploadOss unchanged.
                    service.uploadOss(t.data!!, zipFilePath, tag, false)
                }

                override fun onFailure(e: ApiException) {
                    service.cleanLogAsync(tag, listOf(zipFile))
                }

            }
            // nativeCityId goes through DriverSession's getter, which reloads it from the
            // preference store when it is 0 or below.
            ServiceLocator.getService(ApiService::class.java)
                .getOssConnInfo(DriverSession.getInstance.nativeCityId.toString())
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.emptyTransformer())
                .subscribe(ossObserver)
        }
    }


}
