/*
 * Starts one asynchronous OSS download. It builds a client from the STS credentials and endpoint
 * in the config, and asks for a CRC64 check on the object. A progress adapter and a completion
 * callback share one Ref.ObjectRef holder. The holder gets the async task only after
 * asyncGetObject returns, so any callback that fires earlier sees null. Nothing is returned, so
 * results reach the caller only through the downloader.
 */
package unnamed

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import kotlin.jvm.internal.Ref

class OssObjectDownloader {
    fun downloadObject(dzOssConnInfoConfig: DZOssConnInfoConfig, ossConfig:ClientConfiguration,objectKey:String,  downloader: OssDownloader?) {
        /**
         * 统一封装到一个对象中传递
         */
        val uploadTaskHolder = Ref.ObjectRef<OSSAsyncTask<GetObjectResult>?>()


        uploadTaskHolder.element = null


        val sc = OSSStsTokenCredentialProvider(dzOssConnInfoConfig.accessKeyId, dzOssConnInfoConfig.accessKeySecret, dzOssConnInfoConfig.securityToken)
        val oss = OSSClient(AppContext.applicationContext, dzOssConnInfoConfig.endpoint, sc, ossConfig)
        val get = GetObjectRequest(dzOssConnInfoConfig.bucketName, objectKey)
        // Turns on CRC64 checking of the downloaded data.
        get.setCRC64(OSSRequest.CRC64Config.YES)

        get.setProgressListener(OssProgressAdapter(downloader,uploadTaskHolder))

        /**
         * 异步请求
         */
        uploadTaskHolder.element = oss.asyncGetObject(get, OssDownloadCallback(downloader,uploadTaskHolder))

    }


}
