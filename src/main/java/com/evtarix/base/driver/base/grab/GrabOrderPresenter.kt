/*
 * Presenter that sends grab, check and assign-mode requests through OrderApiService and drives a
 * one-second countdown whose ticks and end are reported to the view. Location-based requests send
 * a "longitude,latitude" string, which is empty when there is no positive fix. Responses go to
 * callback objects that receive this presenter and the view. startCountdown and cancelCountdown
 * share mDisposable, so a new countdown disposes the previous one. The grab methods cast the view
 * to BaseGrabActivity.
 */
package com.evtarix.base.driver.base.grab

import android.app.Activity
import com.evtarix.base.driver.base.BaseGrabActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.GrabOrderAssignModeCallback
import unnamed.GrabOrderObserver
import unnamed.GrabOrderSubscriber
import unnamed.LocationManager
import unnamed.OrderCheckCallback
import unnamed.OrderApiService
import unnamed.OrderStatusView
import java.util.concurrent.TimeUnit

open class GrabOrderPresenter(view:OrderStatusView,model: OrderApiService):GrabOrderContract.Presenter(view,model){
    companion object {
        /**
         * Countdown types given to startCountdown; notifyStatus maps each one to the view callback
         * run when the countdown ends.
         */
        private const val TYPE_RESET = 1
        private const val TYPE_START = 3
        private const val TYPE_RE_GRAB = 2

        private const val TYPE_NOTIFY_STEP = 1
        private const val TYPE_NOTIFY_RETRY = 2

    }
    var mDisposable: Disposable? = null
    /**
     * Any other type is ignored.
     */
    private fun notifyStatus(type: Int) {
        when (type) {
            TYPE_RESET -> mView?.onReset()
            TYPE_RE_GRAB -> mView?.onRetry()
            TYPE_START -> mView?.onStart()
            else -> {

            }
        }
    }
    /**
     * Countdown ticks pass the countdown type here. Because the values overlap, a TYPE_RESET tick
     * goes to onStepChanged, TYPE_RE_GRAB to onCodeChanged, and TYPE_START to onCountChanged.
     */
    fun notifyResult(type: Int,value: Int) {
        when (type) {
            TYPE_NOTIFY_STEP -> mView?.onStepChanged(value)
            TYPE_NOTIFY_RETRY -> mView?.onCodeChanged(value)
            else -> mView?.onCountChanged(value)
        }
    }
    /**
     * 拼成经纬度"经度,纬度"
     */
    private fun getLocationString(): String {
        var locationStr = ""
        val locationInfo = LocationManager.getInstance.getCurrentLocation()
        // Both coordinates must be above zero; for example, longitude 116.4 and latitude 39.9 give
        // "116.4,39.9", while zero or negative values leave the string empty.
        if (locationInfo != null && (locationInfo.latLon.longitude > 0 && locationInfo.latLon.latitude > 0)) {
            locationStr = "${locationInfo.latLon.longitude},${locationInfo.latLon.latitude}"
        }
        return locationStr
    }
    open fun grabOrderDirect(orderId: String) {
        // This cast throws if mView is null or is not a BaseGrabActivity.
        val view = mView as BaseGrabActivity<*>
        mModel?.fetchOrderCheck(orderId)
            ?.`as`(bindLifecycle())
            ?.subscribe(OrderCheckCallback(this, view, false, false))
    }
    open fun grabOrderWithLocation(orderId: String) {
        val view = mView as BaseGrabActivity<*>
        mModel?.submitOrderLocation(orderId, getLocationString())
            ?.subscribe(GrabOrderSubscriber(this, view, false, false))
    }

    open fun assignOrderWithLocation(orderId: String,delay:Int) {
        // The countdown starts before the request is sent, so it ticks while the response is
        // pending.
        startCountdown(TYPE_RE_GRAB,delay)
        val view = mView as BaseGrabActivity<*>
        mModel?.submitOrderLocationAlt(orderId, getLocationString())
            ?.`as`(bindLifecycle())
            ?.subscribe(GrabOrderObserver(this, view, false, true))
    }

    fun cancelCountdown(){
        // The field is cleared after disposing, so a later cancel does nothing.
        mDisposable?.dispose()
        mDisposable = null
    }

    fun startCountdown(type: Int,delay: Int) {
        // Any running countdown is stopped before a new one starts.
        mDisposable?.dispose()
        // A zero or negative delay runs the end callback at once, with no ticks.
        if (delay <= 0) {
            notifyStatus(type)
            return
        }
        // intervalRange emits 0 through delay, the first one at once and then one per second, so
        // the reported value counts down. For example, a delay of 3 reports 3, 2, 1, 0 and then
        // calls notifyStatus on completion.
        mDisposable = Observable.intervalRange(0, (delay + 1).toLong(), 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { notifyResult(type, (delay - it).toInt()) }
            .doOnComplete { notifyStatus(type) }
            .subscribe()
    }

    open fun switchAssignMode(assignMode: String){
        // The view's context must be an Activity, or this cast throws.
        val view = mView?.context as Activity
        mModel?.sendOrderAction(assignMode)
            ?.subscribe(GrabOrderAssignModeCallback(this, assignMode,  view, true, false))
    }
}
