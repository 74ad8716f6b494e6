/*
 * Observes a notice API response but does nothing with either the result or the error, so the
 * outcome is ignored.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment

class MessageNoticeCallback(
    private val fragment: MessageNoticeFragment,
    context: Context
): ApiObserver<BaseResponse<Any>>(context) {

    override fun onSuccess(data: BaseResponse<Any>) {
    }

    override fun onError(t: ApiException) {
    }

}
