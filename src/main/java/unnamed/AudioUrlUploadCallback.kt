/*
 * Receives the result of the audio URL upload request through ApiObserver and only logs success,
 * or failure with the server data, under the presenter's TAG.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse

class AudioUrlUploadCallback(
        val presenter: MediaRecordHelper,
        context: Context,
        showLoading: Boolean,
        cancelable: Boolean
) : ApiObserver<BaseResponse<Any>>(context, showLoading, cancelable) {

    override fun onSuccess(response: BaseResponse<Any>) {
        SdkLogger.logWithTag(presenter.TAG, "音频url接口上传成功")
    }

    override fun onFailure(apiException: ApiException) {
        SdkLogger.logWithTag(presenter.TAG, "音频url接口上传失败  ${apiException.serverData}")
    }
}
