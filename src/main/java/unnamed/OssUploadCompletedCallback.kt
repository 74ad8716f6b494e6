/*
 * Completion handler for an OSS put request. On success it reports the object URL, built as
 * bucketUrl, the file separator and the entity name; on Android "x" and "a.jpg" give "x/a.jpg". On
 * failure it passes each non-null exception's message to uploadFile, so it calls uploadFile twice
 * when both a client and a service exception are present. Both paths also pass whatever task the
 * shared holder holds at that moment.
 */
package unnamed

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.evtarix.base.common.oss.DZUploadEntity
import java.io.File
import kotlin.jvm.internal.Ref

class OssUploadCompletedCallback(private val callback: OssUploader?,
                         private val entity: DZUploadEntity,
                         private val taskHolder: Ref.ObjectRef<OSSAsyncTask<PutObjectResult>?>,
                         private val config: DZOssConnInfoConfig,
                         private val client: OSSClient?) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    /**
     * 上传成功
     */
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        callback?.uploadByKey(config.bucketUrl + File.separator + entity.name, taskHolder.element)
    }


    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        if (clientException != null) {
            callback?.uploadFile(clientException.message, taskHolder.element)
        }
        if (serviceException != null) {
            callback?.uploadFile(serviceException.message, taskHolder.element)
        }
    }

}
