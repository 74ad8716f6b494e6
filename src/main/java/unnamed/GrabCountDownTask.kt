/*
 * A Runnable meant to be scheduled elsewhere, with the resulting future handed over through
 * setScheduledFuture. When it runs, it sends the order check request on an IO thread, and
 * GrabCheckCallback handles the reply.
 */
package unnamed

import com.evtarix.base.driver.message.DZDriverPushModel
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ScheduledFuture

// 抢单倒计时任务，倒计时结束仍未收到推送时手动查询订单
class GrabCountDownTask(var dzDriverPushModel: DZDriverPushModel) : Runnable {
    private var scheduledFuture: ScheduledFuture<*>? = null
    fun cancelCountDown() {
        // Does nothing until setScheduledFuture has been called, or once the future is cancelled;
        // cancel(true) may also interrupt a run that has already started.
        if (scheduledFuture != null && !scheduledFuture!!.isCancelled()) {
            SdkLogger.logPush("GrabCountDownTask 取消定时任务")
            scheduledFuture!!.cancel(true)
        }
    }

    override fun run() {
        SdkLogger.logPush("GrabCountDownTask 倒计时5秒钟结束，没有收到推送，手动查询")
        val orderId = dzDriverPushModel.bizData?.orderId ?: ""
        queryOrder(orderId)
    }

    fun setScheduledFuture(future: ScheduledFuture<*>) {
        scheduledFuture = future
    }

    private fun queryOrder(orderId: String) {
        val orderSubscriber =
            GrabCheckCallback(this, orderId, AppContext.applicationContext, false, false)
        ServiceLocator.getService(ApiService::class.java)
            .getOrderCheck(orderId)
            .subscribeOn(Schedulers.io())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(orderSubscriber)
    }
}
