/*
 * Receives the OSS connection config from an API call and, on success, uploads the local audio
 * file under a zip name in the config's directory. The constructor arguments are held so the
 * upload can run once the config arrives.
 */
package unnamed

import android.content.Context
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseResponse

class AudioOssConfigCallback(
    val uploader: MediaRecordHelper,
    val localPath:String,val remoteName:String,val bizType:String,
    context: Context
) :ApiObserver<BaseResponse<DZOssConnInfoConfig>>(context) {
    override fun onSuccess(response: BaseResponse<DZOssConnInfoConfig>) {
        // The remote key is directory + "/dzmedia/" + UUID name + ".zip"; for example, directory
        // "d" and name "u" give "d/dzmedia/u.zip".
        OssUploadManager.getInstance().uploadFile(response.data, response.data.directory
                + "/dzmedia/" + uploader.getUUIDName() + ".zip", localPath, AudioUploadListener(this))
    }

    override fun onError(apiException: ApiException) {
    }
}
