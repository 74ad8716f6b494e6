/*
 * Once the OSS connection config has been fetched, uploads the zipped log file to OSS using the
 * task's service, zip name and tag. If the config request fails, the error is ignored and no
 * upload is made.
 */
package unnamed

import android.content.Context
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.evtarix.base.driver.service.BaseDriverService
import com.ixdevan.app.BaseResponse
import java.io.File

internal class OssUploadCallback(
    private val taskParams: LogUploadTask,
    private val zipFilePath: File,
    context: Context
) : ApiSubscriber<BaseResponse<DZOssConnInfoConfig>>(context) {

    override fun onSuccess(response: BaseResponse<DZOssConnInfoConfig>) {
        taskParams.run {
            BaseDriverService.uploadLogToOssFor(
                service,
                zipName,
                response.data,
                zipFilePath.absolutePath,
                tag
            )
        }
    }

    override fun onError(apiException: ApiException) {}
}
