package unnamed

import com.evtarix.base.driver.message.DZDriverPushModel

/**
  实时单（弹窗询单）
 */
class OrderPreviewAction(driverPushModel: DZDriverPushModel) : AutoGrabTask(driverPushModel) {
    override fun processPreview() {
        // Drivers who are off duty get no preview; the push is dropped and only logged.
        if (DriverSession.getInstance.driverWorkStatus == "OFF") {
            SdkLogger.logPush("preview 实时单  司机出车状态不对， 不作处理")
            return
        }
        // A push without an order id does nothing; otherwise the order is queried and handed to
        // the preview callback.
        val orderId = driverPushModel.bizData?.orderId
        orderId?.let {
            val callback = OrderPreviewCallback(AppContext.getApplicationContext(), false, false,  orderId)
            ServiceLocator.getService(ApiService::class.java).queryOrder(orderId)
                .b(vD.b())
                .a(RxTransformers.emptyTransformer())
                .a(callback)
        }
    }
}
