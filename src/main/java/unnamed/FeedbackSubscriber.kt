/*
 * Result handler for the feedback request: a successful response closes the feedback screen, while
 * a failure does nothing, leaving the screen open.
 */
package unnamed

import android.content.Context

import com.evtarix.base.driver.model.FeedbackModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.center.basic.view.UserFeedBackActivity

/**
 * 订阅者
 */
class FeedbackSubscriber(
    private val activity: UserFeedBackActivity,
    context: Context,
    showLoading: Boolean,
    isCancelable: Boolean
) : ApiObserver<BaseResponse<FeedbackModel>>(
    context,
    showLoading,
    isCancelable
) {

    /**
     * The response body is not read; any success finishes the activity.
     */
    override fun onSuccess(t: BaseResponse<FeedbackModel>) {
        activity.finish()
    }

    override fun onFailure(e: ApiException) {

    }
}
