/*
 * Test-screen callback that uses the OSS connection config from a response to download one image.
 */
package unnamed

import android.content.Context
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.test.TestOssActivity

class OssConfigCallback (val activity: TestOssActivity,context: Context, isShowLoading: Boolean,
                         isShowToast: Boolean) : ApiSubscriber<BaseResponse<DZOssConnInfoConfig>> (context, isShowLoading, isShowToast) {

    override fun onSuccess(response: BaseResponse<DZOssConnInfoConfig>) {
         // The object key is the config's directory plus "/tupian.jpg". The download listener gets
         // this callback, so it can reach the test activity.
         OssUploadManager.getInstance().download(response.data, "${response.data.directory}/tupian.jpg", ImageDownloadListener(this))
    }

    /**
     * Errors are ignored, so a failed config request leaves the screen with no feedback.
     */
    override fun onError(apiException: ApiException) {}

}
