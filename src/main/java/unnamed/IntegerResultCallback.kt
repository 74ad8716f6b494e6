/*
 * Logs the integer from a successful response under the APPLOG tag and ignores errors.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse

class IntegerResultCallback(context: Context) : ApiSubscriber<BaseResponse<Int>>(context) {
    override fun onSuccess(t: BaseResponse<Int>) {
        // Null data makes the !! throw a NullPointerException.
        SdkLogger.logWithTag("APPLOG", "回调结果：" + t.data!!)
    }

    override fun onError(e: ApiException) {

    }

}
