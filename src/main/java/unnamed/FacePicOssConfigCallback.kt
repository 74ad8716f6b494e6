/*
 * Observer for the OSS connection config request: on success it hands the whole response and the
 * stored object key to the presenter's face picture upload.
 */
package unnamed

import android.content.Context
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.camera.presenter.FacePicCollectPresenter

class FacePicOssConfigCallback(
    private val presenter: FacePicCollectPresenter,
    private val objectKey: String?,
    context: Context,
    showLoading: Boolean,
    cancelable: Boolean
) : ApiObserver<BaseResponse<DZOssConnInfoConfig>>(context, showLoading, cancelable) {

    override fun onSuccess(response: BaseResponse<DZOssConnInfoConfig>) {
        presenter.uploadFacePic(
            response,
            objectKey
        )
    }

    /**
     * Failures are dropped here, so no upload is attempted when the config request fails.
     */
    override fun onError(apiException: ApiException) {
        return
    }

}
