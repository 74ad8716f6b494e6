package unnamed

import android.content.Context

import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseResponse

/**
 * @param filePath String 文件的路径
 * @param bridge JsBridgeHelper
 */
class OssUploadRequest
    (val bridge: JsBridgeHelper,
     val type:Int,
     val filePath: String,
     val deleteAfterUpload: Boolean,
     context: Context
)
    : ApiObserver<BaseResponse<DZOssConnInfoConfig>>(context) {

    // After getting OSS credentials, uploads to directory/type path/time-phone.png, e.g.
    // dir/face/1700000000000-138.png.
    override fun onSuccess(data: BaseResponse<DZOssConnInfoConfig>) {
        OssUploadManager.getInstance().uploadFile(
            data.data,
            data.data.directory + "/"
                    + CameraType.pathOf(type) +"/"+
                    System.currentTimeMillis() +
                    "-" + DriverSession.getInstance.phone + ".png",
            filePath,
            BridgeImageUploadListener(this)
        )
    }

    /**
     * 网络请求失败
     */
    override fun onError(apiException: ApiException) {
        // Failure to get the credentials is reported like a failed upload; no upload is
        // attempted.
        bridge.mJsCallback?.showError(apiException.message ?: "")
    }
}
