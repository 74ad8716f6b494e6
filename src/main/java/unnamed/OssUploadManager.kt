package unnamed

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.evtarix.base.common.oss.DZUploadEntity

/**
 * The app's one OSS entry: puts a local file under an object key, or fetches an object, with the
 * connection config the server issued; results come back through the listener.
 */
class OssUploadManager private constructor() {

    companion object {
        private val holder: OssUploadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OssUploadManager() }

        @JvmStatic
        fun getInstance(): OssUploadManager = holder
    }

    fun uploadFile(config: DZOssConnInfoConfig, objectKey: String, localPath: String, uploader: OssUploader?) {
        OssObjectUploader().uploadEntities(config, ClientConfiguration(), listOf(DZUploadEntity(objectKey, localPath, uploader)))
    }

    fun download(config: DZOssConnInfoConfig, objectKey: String, downloader: OssDownloader?) {
        OssObjectDownloader().downloadObject(config, ClientConfiguration(), objectKey, downloader)
    }
}
