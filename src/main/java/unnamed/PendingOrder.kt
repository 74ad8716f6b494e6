/*
 * Wraps one driver push, stamps its local arrival time and routes it by bizType. Work-off and
 * accepted pushes update state or navigate. Order-ending pushes stop the meter, broadcast the push
 * and speak voice prompts. New orders go to the overridable handleNewOrder hook, and any other
 * type goes to the dispatcher's interceptors. toRequestBody turns any object into a JSON body for
 * ApiService calls.
 */
package unnamed

import android.content.Intent
import com.evtarix.base.common.model.AutoGrabSuccessInfo
import com.evtarix.base.driver.message.DZDriverPushModel
import com.google.gson.Gson
import com.torrofen.spcar.app.R
import okhttp3.MediaType
import okhttp3.RequestBody

open class PendingOrder(var driverPushModel: DZDriverPushModel) {
    val localReceivedPushTime: Long

    init {
        // Taken when this object is built, so it records local receipt, not the server's send
        // time.
        localReceivedPushTime = System.currentTimeMillis()
    }

    val bizType: String?
        get() = driverPushModel.bizType

    /**
     * 拦截
     */
    fun notifyInterceptors() {
        // Every registered interceptor gets the same model, in list order.
        for (interceptor in PushDispatcher.getInstance.interceptors) {
            interceptor.onDriverPush(driverPushModel)
        }
    }

    /**
     * 业务类型的分发
     */
    fun dispatchBizType() {
        when (driverPushModel.bizType) {
            OrderPushTypes.WORK_OFF -> {//收工
                // The session status becomes "OFF" before navigating and broadcasting; a null type
                // or message becomes "".
                DriverSession.getInstance.driverWorkStatus = "OFF"
                RouteNavigator.getInstance.navigateToCancelOrder(driverPushModel.bizType ?: "", driverPushModel.bizData?.message
                        ?: "")
                broadcastPush()
            }

            OrderPushTypes.ACCEPTED -> {//推送待出发
                val orderId = driverPushModel.bizData?.orderId
                if (orderId != null) {
                    // With a countdown task, it is removed and cancelled and the driver goes to
                    // the grab-success screen, returning without a broadcast. With none, the push
                    // is broadcast. If removal yields null or orderId is null, control reaches the
                    // broadcast below.
                    if (PushDispatcher.getInstance.hasCountDownTask(orderId)) {
                        val pendingOrder = PushDispatcher.getInstance.removeCountDownTask(orderId)
                        if (pendingOrder != null) {
                            pendingOrder.cancelCountDown()
                            // The addresses come from the removed order's push, not from this
                            // accepted push; missing ones become "".
                            val autoGrabSuccessInfo = AutoGrabSuccessInfo(orderId,
                                    pendingOrder.dzDriverPushModel.bizData?.startAddr ?: "",
                                    pendingOrder.dzDriverPushModel.bizData?.endAddr ?: "")
                            RouteNavigator.getInstance.navigateToGrabSuccess(autoGrabSuccessInfo)
                            return
                        }
                    } else {
                        broadcastPush()
                        return
                    }
                }
                broadcastPush()
            }

            OrderPushTypes.NEW_ORDER -> handleNewOrder()

            OrderPushTypes.NEW_SYS_MSG -> broadcastPush()

            OrderPushTypes.REASSIGN,
            OrderPushTypes.PASSENGE_CANCELED,
            OrderPushTypes.STAFF_CANCELED,
            OrderPushTypes.PAID,
            OrderPushTypes.PRICE_CHANGE -> {
                val orderId = driverPushModel.bizData?.orderId
                if (orderId != null) {
                    // The meter is paused and then stopped for the order before any broadcast or
                    // prompt.
                    DZMeterManager.getInstance.pauseMeter(orderId)
                    DZMeterManager.getInstance.stopMeter(orderId)
                }
                broadcastPush()
                // REASSIGN uses the staff-cancel texts. PRICE_CHANGE sets no text, so it only
                // stops the meter and broadcasts.
                var fromTTSText: String? = null
                var fromShowTTSText: String? = null
                var fromPayTTSText: String? = null
                when (driverPushModel.bizType) {
                    OrderPushTypes.PASSENGE_CANCELED -> {
                        fromTTSText = AppContext.applicationContext.getString(R.string.voice_order_is_cancel_by_passenger)
                        fromShowTTSText = AppContext.applicationContext.getString(R.string.show_order_is_cancel_by_passenger)
                    }
                    OrderPushTypes.STAFF_CANCELED, OrderPushTypes.REASSIGN -> {
                        fromTTSText = AppContext.applicationContext.getString(R.string.voice_order_is_cancel_by_staff)
                        fromShowTTSText = AppContext.applicationContext.getString(R.string.show_order_is_cancel_by_staff)
                    }
                    // On the pay screen the plain prompt plays; elsewhere the prompt includes
                    // driverTotalFee formatted from cents, with 0 when absent.
                    OrderPushTypes.PAID -> if (ActivityTracker.isPayOrderActivityOnTop()) {
                        fromPayTTSText = AppContext.applicationContext.getString(R.string.voice_paid)
                    } else {
                        fromPayTTSText = AppContext.applicationContext.getString(R.string.voice_paid_with_money, NumberUtils.formatCents(driverPushModel.bizData?.driverTotalFee ?: 0))
                    }
                }
                if (fromTTSText != null) {
                    IFlytekManager.instance.speak(fromTTSText)
                    // The cancel screen opens only for pushes that set a voice text.
                    if (fromShowTTSText != null) {
                        RouteNavigator.getInstance.navigateToCancelOrder(driverPushModel.bizType ?: "", fromShowTTSText)
                    }
                }
                if (fromPayTTSText != null) {
                    IFlytekManager.instance.speak(fromPayTTSText)
                }
                // Only the three cancel-type pushes drop the order from the dispatcher; PAID and
                // PRICE_CHANGE keep it.
                if (driverPushModel.bizType == OrderPushTypes.PASSENGE_CANCELED
                        || driverPushModel.bizType == OrderPushTypes.STAFF_CANCELED
                        || driverPushModel.bizType == OrderPushTypes.REASSIGN) {
                    val orderId = driverPushModel.bizData?.orderId
                    if (orderId != null) {
                        PushDispatcher.getInstance.removeOrder(orderId)
                    }
                }
            }
            else -> notifyInterceptors()//拦截型推送，需要通知拦截器进行拦截处理
        }
    }

    //通知主体推送处理
    fun broadcastPush() {
        // Receivers must register for this action; the extra carries the whole push model.
        val pushIntent = Intent(PushKeys.ACTION_DZPUSH_MESSAGE)
        pushIntent.putExtra(PushKeys.KEY_PUSH_MESSAGE, driverPushModel)
        AppContext.applicationContext.sendBroadcast(pushIntent)
    }

    //处理新的推送信息
    open fun handleNewOrder() {}

    fun toRequestBody(obj: Any): RequestBody {
        // A new Gson is built on each call, and the body is labelled JSON in UTF-8.
        val gson = Gson()
        val route = gson.toJson(obj)
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), route)
    }
}
