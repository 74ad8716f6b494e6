/*
 * Handles the result of an auto-grab request for one order, whose id is read from orderHolder. On
 * success it builds a GrabCountDownTask from the originating task's driverPushModel and schedules
 * it through ExecutorHolder with a delay of 5. It then registers the task with PushDispatcher
 * under the order id. Failure is only logged.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import kotlin.jvm.internal.Ref

/**
 * 自动抢单回调
 */
class AutoGrabCallback(context: Context, showLoading: Boolean, showError: Boolean,
                       private val pushSource: AutoGrabTask,
                       private val orderHolder: Ref.ObjectRef<String?>
)
    : ApiObserver<BaseResponse<Any>>(context, showLoading, showError) {

    override fun onSuccess(response: BaseResponse<Any>) {
        // orderHolder.element must be a String order id; the cast throws otherwise.
        SdkLogger.logPush("autoGrab 成功， orderId = ${orderHolder.element as String}")
        /**
         * 抢单成功后，延时执行倒计时任务
         */
        val pushSource = GrabCountDownTask(pushSource.driverPushModel)
        // The returned future is stored on the task itself before the task is handed to the
        // dispatcher.
        pushSource.setScheduledFuture(ExecutorHolder.scheduleDelayed(pushSource, 5L))
        PushDispatcher.getInstance.addCountDownTask(orderHolder.element as String, pushSource)
    }

    override fun onFailure(apiException: ApiException) {
        // On failure no countdown task is created or registered.
        SdkLogger.logPush("autoGrab 失败， orderId = ${orderHolder.element as String} ,apiException = $apiException")
    }
}
