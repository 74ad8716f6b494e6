/*
 * Uploads each entity in a list to an OSS bucket asynchronously, through one client built from STS
 * credentials and the configured endpoint. Each upload gets its own holder, shared by its progress
 * listener and its completion callback. The holder is filled with the task that asyncPutObject
 * returns, so both callbacks can reach the running upload. Every object is marked public-read and
 * checked with CRC64.
 */
package unnamed

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.evtarix.base.common.oss.DZUploadEntity
import kotlin.jvm.internal.Ref

class OssObjectUploader {

	fun uploadEntities(
			dzOssConnInfoConfig: DZOssConnInfoConfig,
			ossConfig: ClientConfiguration,
			uploadList: List<DZUploadEntity>
	) {
		val credentialProvider = OSSStsTokenCredentialProvider(
				dzOssConnInfoConfig.accessKeyId,
				dzOssConnInfoConfig.accessKeySecret,
				dzOssConnInfoConfig.securityToken
		)
		val ossClient = OSSClient(
				AppContext.applicationContext,
				dzOssConnInfoConfig.endpoint,
				credentialProvider,
				ossConfig
		)
		// Uploads start one after another without waiting for earlier ones to finish. An empty
		// list builds the client but sends nothing.
		uploadList.forEach { uploadEntity ->
			val holder = Ref.ObjectRef<OSSAsyncTask<PutObjectResult>?>()
			// The holder is filled only after asyncPutObject returns, so until then it holds null.
			holder.element = null
			val callBack = uploadEntity.callBack
			val putObjectRequest = PutObjectRequest(
					dzOssConnInfoConfig.bucketName,
					uploadEntity.name,
					uploadEntity.path
			)
			val metadata = ObjectMetadata()
			// 上传的文件设为公共读
			metadata.setHeader("x-oss-object-acl", "public-read")
			putObjectRequest.metadata = metadata
			// Asks the SDK to check the transferred data with a CRC64 checksum.
			putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES)
			putObjectRequest.progressCallback = UploadProgressListener(
					callBack,
					holder
			)
			holder.element = ossClient.asyncPutObject(
					putObjectRequest,
					OssUploadCompletedCallback(
							callBack, uploadEntity, holder, dzOssConnInfoConfig, ossClient
					)
			)
		}
	}
}
