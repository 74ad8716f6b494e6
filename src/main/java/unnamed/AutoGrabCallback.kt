package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse

/**
 * 自动抢单回调
 */
class AutoGrabCallback(context: Context, showLoading: Boolean, showError: Boolean,
                       private val pushSource: AutoGrabTask,
                       private val orderHolder: ItemHolder
)
    : ApiObserver<BaseResponse<Any>>(context, showLoading, showError) {

    override fun onSuccess(response: BaseResponse<Any>) {
        // orderHolder.value must be a String order id; the cast throws otherwise.
        SdkLogger.logPush("autoGrab 成功， orderId = ${orderHolder.value as String}")
        /**
         * 抢单成功后，延时执行倒计时任务
         */
        val pushSource = GrabCountDownTask(pushSource.driverPushModel)
        // Delays the countdown by 5 units in ExecutorHolder and keeps the future on the task.
        pushSource.scheduledFuture =  ExecutorHolder.schedule(pushSource, 5L)
        // Registers the task under the order id in PushDispatcher.
        PushDispatcher.getInstance.putCountDownTask(orderHolder.value as String, pushSource)
    }

    override fun onFailure(apiException: ApiException) {
        SdkLogger.logPush("autoGrab 失败， orderId = ${orderHolder.value as String} ,apiException = $apiException")
    }
}
