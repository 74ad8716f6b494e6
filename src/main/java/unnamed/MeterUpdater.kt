package unnamed

import com.evtarix.base.driver.bean.ServerMeter
import com.evtarix.base.driver.bean.ValuationParams
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Keeps an order's meter in step with the server: while it runs it asks order/v1/pricing every
 * SYNC_INTERVAL seconds and hands each answer to meterCallback (source FROM_SERVER).
 */
class MeterUpdater(val source: Int) : Runnable {

    private var orderId: String? = null
    private var params: ValuationParams? = null
    private var timer: Disposable? = null
    private var callback: MeterCallback<ServerMeter>? = null
    val meterCallback: MeterCallback<ServerMeter>? get() = callback

    companion object {
        /** seconds between two pricing requests */
        const val SYNC_INTERVAL = 10L

        fun triggerUpdate(updater: MeterUpdater) {
            updater.requestPricing()
        }
    }

    fun setOrderId(orderId: String, params: ValuationParams) {
        this.orderId = orderId
        this.params = params
    }

    fun setMeterCallback(callback: MeterCallback<ServerMeter>?) {
        this.callback = callback
    }

    override fun run() {
        cancel()
        timer = Flowable.interval(0L, SYNC_INTERVAL, TimeUnit.SECONDS)
            .subscribe(ReloadConsumer<Long>(this))
    }

    private fun requestPricing() {
        val id = orderId ?: return
        ServiceLocator.getService(ApiService::class.java)
            .getPricing(id)
            .compose(RxTransformers.identityTransformer())
            .subscribe(ServerMeterSubscriber(this, AppContext.applicationContext, false, false))
    }

    /** stops the sync; setOrderId and run start it again */
    fun cancel() {
        timer?.let { if (!it.isDisposed) it.dispose() }
        timer = null
    }

    /** stops the sync and forgets the order */
    fun reset() {
        cancel()
        callback = null
        orderId = null
        params = null
    }
}
