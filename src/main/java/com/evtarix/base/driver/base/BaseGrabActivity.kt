package com.evtarix.base.driver.base

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.evtarix.base.common.model.OrderPreviewBean
import com.evtarix.base.driver.base.grab.GrabOrderPresenter
import unnamed.ApiException
import unnamed.GrabBroadcastTask
import unnamed.IntentKeys
import unnamed.OrderStatusView

/**
 * Base of the grab screens: reads the previewed order from the "manualGrabSuccessInfo" extra, lets the
 * subclass set up and show it, announces it, and turns the presenter's grab callbacks into the view calls below.
 */
abstract class BaseGrabActivity<P : GrabOrderPresenter> : BaseDriverMVPActivity<P>(), OrderStatusView {

    lateinit var orderPreviewBean: OrderPreviewBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderPreviewBean = intent.getSerializableExtra(IntentKeys.MANUAL_GRAB_SUCCESS_INFO) as OrderPreviewBean
        readArguments(savedInstanceState)
        bindOrder(orderPreviewBean)
        GrabBroadcastTask(this).run()
    }

    /** Sets up the screen (layout, map) before the order is bound. */
    abstract fun readArguments(savedInstanceState: Bundle?)

    abstract fun bindOrder(info: OrderPreviewBean)

    abstract fun showGrabError(apiException: ApiException)

    abstract fun showApiError(apiException: ApiException)

    /** Seconds left while waiting for the assignment. */
    abstract fun showGrabCountdown(count: Int)

    abstract fun bindGrabProgress(grabProgress: Int)

    /** Submits the grab and counts down the wait (waitMills) for the assignment. */
    fun startGrabWait() {
        mPresenter.assignOrderWithLocation(orderPreviewBean.orderInfo.orderId, orderPreviewBean.grabInfo.waitMills / 1000)
    }

    override fun onStepChanged(step: Int) {
        bindGrabProgress(step)
    }

    override fun onCountChanged(count: Int) {
    }

    override fun onCodeChanged(code: Int) {
        showGrabCountdown(code)
    }

    override fun onRequestFailed(apiException: ApiException) {
        showGrabError(apiException)
    }

    override fun onRequestError(apiException: ApiException) {
        showApiError(apiException)
    }

    /** The wait is over: check how the order ended. */
    override fun onRetry() {
        mPresenter.grabOrderDirect(orderPreviewBean.orderInfo.orderId)
    }

    /**
     * Both the activity's start and the presenter's end of the "order robbed" countdown ("%s秒后返回"):
     * on a screen already showing it is the latter, and the screen goes back.
     */
    override fun onStart() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            finish()
            return
        }
        super<BaseDriverMVPActivity>.onStart()
    }

    override fun onStop2() {
    }

    override fun onReset() {
    }
}
