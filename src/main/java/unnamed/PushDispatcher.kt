/*
 * Routes driver push messages and throttles new orders through one shared instance. pushMessage
 * dispatches status messages at once. A new instant order is dispatched directly only if more than
 * two seconds have passed since the last direct dispatch, and otherwise it goes to the front of
 * pendingQueue. A single scheduled thread runs PollTask every two seconds to take a queued order
 * and then dispatch it or drop it. Grab countdowns are kept per order id alongside the queue.
 */
package unnamed

import android.text.TextUtils
import com.evtarix.base.driver.message.DZDriverPushModel
import com.torrofen.spcar.app.R
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class PushDispatcher private constructor() {

    companion object {

        /**
         * First access builds the instance under a lock, which also starts the poll thread and the
         * push client.
         */
        val getInstance: PushDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushDispatcher() }

        /**
         * Milliseconds. PollTask drops an order that was queued longer than this, so one queued
         * for 35,000 ms is dropped and one queued for 20,000 ms is dispatched.
         */
        val MAX_SAVE_ORDER_TIME = 30 * 1000
        /**
         * pushMessage trims the queue before inserting, so pendingQueue holds at most ten orders.
         */
        val MAX_QUEUE_SIZE = 10
    }

    /**
     * 上次分发消息的时间
     */
    private var lastDispatchTime = System.currentTimeMillis()

    /**
     * Guarded by locking the list itself. The newest orders sit at index 0, so trimming drops the
     * oldest.
     */
    private val pendingQueue = mutableListOf<PendingOrder>()

    /**
     * Null after releasePushClient until addListener or initPushClient builds a new one.
     */
    private var pushClient: PushClient? = null

    /**
     * Keyed by order id. removeOrder cancels the removed task, while removeCountDownTask only
     * returns it.
     */
    private val countDownTasks = HashMap<String, GrabCountDownTask>()

    val interceptors = mutableListOf<DriverPushListener>()

    /**
     * Each listener is held once, because addListener skips one that is already present.
     */
    internal val listeners = ArrayList<PushClient.PushListener>()

    private val pollTask = PollTask()

    private inner class PollTask : Runnable {

        override fun run() {
            pollNext()
        }

        fun pollNext() {
            // pollOrder has already removed the order, so when an activity is reported on top, the
            // order is logged but neither dispatched nor re-queued.
            val order = pollOrder()
            if (order != null) {
                try {
                    val googleActivity = ActivityTracker.getRunningActivityOnTop()
                    if (googleActivity != null) {
                        SdkLogger.logPush("轮询消息队列但本次不允许处理，因为当前界面是 : $googleActivity")
                    } else {
                        SdkLogger.logPush("从队列里面取出新的订单 : $order")
                        val creatTime = order.localReceivedPushTime
                        val time = System.currentTimeMillis() - creatTime
                        SdkLogger.logPush("处理推送过来的订单的时候，订单在队列里面放了 ：$time 毫秒")
                        // The age limit applies only when a receive time above zero is recorded,
                        // and otherwise the order is dispatched whatever its age.
                        if (creatTime > 0) {
                            if (time > 0 && time > MAX_SAVE_ORDER_TIME) {
                                SdkLogger.logPush("处理推送过来的订单的时候，从队列里面取出来的订单时间超过了 ：$time 毫秒，订单被丢弃掉")
                                return
                            }
                        }
                        order.dispatchBizType()
                    }
                } catch (e: Exception) {
                    SdkLogger.logPush("处理推送过来的订单的时候，发生了异常 ：" + e.message)
                }
            } else {
                SdkLogger.logPush("poll message is null")
            }
        }
    }

    fun resetQueue() {
        // After a reset, a new order arriving in the next two seconds is queued rather than
        // dispatched, and the same holds right after construction.
        lastDispatchTime = System.currentTimeMillis()
        pendingQueue.clear()
    }

    init {
        val scheduledThreadPool = Executors.newScheduledThreadPool(1)
        // PollTask runs at once and then every two seconds on one thread.
        scheduledThreadPool.scheduleAtFixedRate(pollTask, 0, 2, TimeUnit.SECONDS)

        initPushClient()
    }

    fun initPushClient() {
        pushClient = PushClient(
            AppContext.applicationContext,
            DelegatingListener(this),
            R.raw.remind
        )
    }

    /**
     * Scans a copy from index 0 and takes the first new order with instant service mode, which is
     * the most recently queued match, or returns null if there is none.
     */
    private fun pollOrder(): PendingOrder? {
        synchronized(pendingQueue) {
            if (pendingQueue.size > 0) {
                var tmpOrder: PendingOrder? = null
                val copy = CopyOnWriteArrayList(pendingQueue)
                val iterator = copy.iterator()
                while (iterator.hasNext()) {
                    val order = iterator.next()
                    if (order != null) {
                        if (OrderPushTypes.NEW_ORDER == order.bizType) {
                            if (order.driverPushModel.bizData?.serviceMode
                                    .equals(DZDriverPushModel.SERVICE_MODE_INSTANT)) {
                                tmpOrder = order
                                break
                            }
                        }
                    }
                }
                if (tmpOrder != null) {
                    pendingQueue.remove(tmpOrder)
                    return tmpOrder
                }
            }
        }
        return null
    }

    @Synchronized
    fun releasePushClient() {
        pushClient?.release()
        pushClient = null
    }

    @Synchronized
    fun startPushClient() {
        pushClient?.start()
    }

    /**
     * Locks countDownTasks and then pendingQueue, not the dispatcher. Only the first queued entry
     * with a matching orderId is removed, and an unknown id changes nothing.
     */
    fun removeOrder(orderId: String) {
        synchronized(countDownTasks) {
            if (countDownTasks.containsKey(orderId)) {
                val remove = countDownTasks.remove(orderId)
                remove?.cancelCountDown()
            }
        }
        synchronized(pendingQueue) {
            if (pendingQueue.size > 0) {
                var tmpOrder: PendingOrder? = null
                val copy = CopyOnWriteArrayList(pendingQueue)
                val iterator = copy.iterator()
                while (iterator.hasNext()) {
                    val order = iterator.next()
                    if (order != null) {
                        if (TextUtils.equals(orderId, order.driverPushModel.bizData?.orderId)) {
                            tmpOrder = order
                            break
                        }
                    }
                }
                if (tmpOrder != null) {
                    pendingQueue.remove(tmpOrder)
                }
            }
        }
    }

    @Synchronized
    fun pushMessage(drierPushModel: DZDriverPushModel) {
        SdkLogger.logPush("pushMessage  收到了新的推送信息，drierPushModel : $drierPushModel")
        val bizType = drierPushModel.bizType
        // For these eight types, a forced upgrade or the upgrade screen discards the message.
        // NEW_SYS_MSG is not listed and still passes.
        if (bizType == OrderPushTypes.PAID /*已支付*/
            || bizType == OrderPushTypes.PASSENGE_CANCELED /*乘客取消*/
            || bizType == OrderPushTypes.STAFF_CANCELED /*公司取消*/
            || bizType == OrderPushTypes.PRICE_CHANGE /*价格变化*/
            || bizType == OrderPushTypes.REASSIGN /*改派*/
            || bizType == OrderPushTypes.WORK_OFF /*下班*/
            || bizType == OrderPushTypes.ACCEPTED /*已接受的订单*/
            || bizType == OrderPushTypes.NEW_ORDER /*新订单*/) {

            // 检测到当前正在强制升级，一律不接单
            if (UpgradeManager.getInstance.isForceUpdate()) {
                SdkLogger.logPush("pushMessage  收到了新的推送信息，检测到当前正在进行强制升级，故不处理消息")
                return
            }

            // 检测到当前界面显示的是升级界面，一律不接单
            if (ActivityTracker.isUpdatingActivityOnTop()) {
                SdkLogger.logPush("pushMessage  收到了新的推送信息，检测到当前界面显示的是升级界面,故不处理")
                return
            }
        }

        var pendingOrder: PendingOrder? = null
        var isInterceptorMsg = false
        // Status types are dispatched at once. NEW_ORDER is wrapped only when no tracked activity
        // is on top and the service mode is instant, as OrderPreviewAction for manual grab or
        // AutoGrabTask for auto grab. Any other case is dropped.
        when (drierPushModel.bizType) {
            OrderPushTypes.NEW_SYS_MSG /*新的系统消息*/,
            OrderPushTypes.PAID /*已支付*/,
            OrderPushTypes.PASSENGE_CANCELED /*乘客取消*/,
            OrderPushTypes.STAFF_CANCELED /*公司取消*/,
            OrderPushTypes.PRICE_CHANGE /*价格变化*/,
            OrderPushTypes.REASSIGN /*改派*/,
            OrderPushTypes.WORK_OFF /*下班*/ -> {
                pendingOrder = PendingOrder(drierPushModel)
                isInterceptorMsg = true
            }
            OrderPushTypes.ACCEPTED /*已接受的订单*/ -> {
                pendingOrder = PendingOrder(drierPushModel)
                isInterceptorMsg = true
            }
            OrderPushTypes.NEW_ORDER /*新订单*/ -> {
                val runningActivityOnTop = ActivityTracker.getRunningActivityOnTop()
                if (runningActivityOnTop != null) {
                    SdkLogger.logPush("pushMessage  新订单过来了， 但是当前不允许轮训订单，因为当前界面是 : $runningActivityOnTop")
                } else {
                    SdkLogger.logPush("pushMessage  新订单过来了")
                    val grabMode = drierPushModel.bizData?.grabMode
                    if (grabMode == DZDriverPushModel.GRAB_MODE_MANUAL) {
                        val serviceMode = drierPushModel.bizData?.serviceMode
                        if (DZDriverPushModel.SERVICE_MODE_INSTANT == serviceMode) {
                            pendingOrder = OrderPreviewAction(drierPushModel)
                        }
                    } else if (grabMode == DZDriverPushModel.GRAB_MODE_AUTO) {
                        val serviceMode = drierPushModel.bizData?.serviceMode
                        if (DZDriverPushModel.SERVICE_MODE_INSTANT == serviceMode) {
                            pendingOrder = AutoGrabTask(drierPushModel)
                        }
                    }
                }
            }
        }
        if (pendingOrder != null) {
            if (isInterceptorMsg) {
                pendingOrder.dispatchBizType()
                return
            }
            // 检测当前是否可以直接处理此次订单
            val interval = (System.currentTimeMillis() - lastDispatchTime) > 2000
            // The gap must be strictly over 2000 ms. After a direct dispatch at 10,000 ms, an
            // order at 12,000 ms is queued and one at 12,500 ms is dispatched.
            if (interval) {
                SdkLogger.logPush("pushMessage   检查可以直接处理当前订单，去消费这个订单吧 .....")
                lastDispatchTime = System.currentTimeMillis()
                pendingOrder.dispatchBizType()
            } else {
                SdkLogger.logPush("pushMessage   检查不可以处理当前订单，直接丢进队列里面去吧.....")
                synchronized(pendingQueue) {
                    // With ten entries, the loop removes only index 9, leaving nine before the
                    // insert brings the count back to ten.
                    if (pendingQueue.size >= MAX_QUEUE_SIZE) {
                        // 丢弃队列中后面的订单
                        for (index in pendingQueue.size - 1 downTo MAX_QUEUE_SIZE - 1) {
                            val order = pendingQueue[index]
                            pendingQueue.remove(order)
                        }
                    }
                    pendingQueue.add(0, pendingOrder)
                }
            }
        }
    }

    @Synchronized
    fun removeCountDownTask(orderId: String): GrabCountDownTask? {
        // Returns the task without cancelling it.
        return countDownTasks.remove(orderId)
    }

    @Synchronized
    fun addCountDownTask(orderId: String, countDownTask: GrabCountDownTask) {
        countDownTasks[orderId] = countDownTask
    }

    @Synchronized
    fun hasCountDownTask(orderId: String): Boolean {
        return countDownTasks.containsKey(orderId)
    }

    @Synchronized
    fun addListener(callback: PushClient.PushListener) {
        // A live client is restarted, and a released one is replaced through initPushClient.
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
        if (pushClient != null) {
            pushClient?.start()
        } else {
            initPushClient()
        }
    }

    @Synchronized
    fun removeListener(any: Any) {
        // Stops the client on every call, even if other listeners remain.
        pushClient?.stop()
        if (listeners.contains(any)) {
            listeners.remove(any)
        }
    }

    fun addInterceptor(interceptor: DriverPushListener) {
        interceptors.add(interceptor)
    }

}
