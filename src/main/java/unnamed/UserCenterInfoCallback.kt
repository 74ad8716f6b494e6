/*
 * Passes the home info data from a successful response to UserCenterActivity.renderHomeInfo. The
 * showLoading and showError flags go straight to ApiObserver.
 */
package unnamed

import android.content.Context

import com.evtarix.base.driver.model.HomeInfoModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.center.basic.view.UserCenterActivity

/**
 * 个人中心基本信息
 */

internal class UserCenterInfoCallback(private val activity: UserCenterActivity, context: Context, showLoading: Boolean, showError: Boolean) : ApiObserver<BaseResponse<HomeInfoModel>>(context, showLoading, showError) {

    override fun onSuccess(response: BaseResponse<HomeInfoModel>) {
        activity.renderHomeInfo(response.data)
    }

    /**
     * Errors are ignored here, so the activity is never told that the request failed.
     */
    override fun onError(apiException: ApiException) {

    }
}
