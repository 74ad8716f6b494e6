/*
 * Handles a pushed real-time order by requesting its preview from ApiService on the IO scheduler
 * and passing the response to OrderPreviewCallback.
 */
package unnamed

import com.evtarix.base.driver.message.DZDriverPushModel
import io.reactivex.schedulers.Schedulers

/**
  实时单（弹窗询单）
 */
class OrderPreviewAction(driverPushModel: DZDriverPushModel) : AutoGrabTask(driverPushModel) {
    override fun handleNewOrder() {
        // When the work status is OFF, the push is only logged and no preview is fetched.
        if (DriverSession.getInstance.driverWorkStatus == "OFF") {
            SdkLogger.logPush("preview 实时单  司机出车状态不对， 不作处理")
            return
        }
        val orderId = driverPushModel.bizData?.orderId
        // A push whose bizData or orderId is null is silently ignored.
        orderId?.let {
            val callback = OrderPreviewCallback(AppContext.applicationContext, false, false,  orderId)
            ServiceLocator.getService(ApiService::class.java).getOrderPreview(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.emptyTransformer())
                .subscribe(callback)
        }
    }
}
