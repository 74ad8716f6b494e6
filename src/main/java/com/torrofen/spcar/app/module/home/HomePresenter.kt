package com.torrofen.spcar.app.module.home

import android.app.Activity
import com.torrofen.spcar.app.R
import unnamed.DialogDismissClickListener
import unnamed.DialogHolder
import unnamed.DriverInfoObserver
import unnamed.HomeInfoCallback
import unnamed.HomeRepository
import unnamed.HomeView
import unnamed.HomeWorkStatusCallback
import unnamed.OpenAutoGrabCallback
import unnamed.OrderListCallback
import unnamed.OrderSettingCallback

/**
 * Presenter of the driver home screen; each result goes to the view through its callback.
 */
class HomePresenter(view: HomeView, model: HomeRepository) : HomeContract.Presenter(view, model) {

    /** True while a pull-to-refresh load of the home info runs. */
    var isPulling: Boolean = false

    override fun getOrderSetting() {
        val view = mView ?: return
        mModel?.getAcceptOrderSetting()?.`as`(bindLifecycle())?.subscribe(OrderSettingCallback(this, view.context, false))
    }

    override fun getHomeInfo() {
        val view = mView ?: return
        mModel?.getHomeInfo()?.`as`(bindLifecycle())?.subscribe(HomeInfoCallback(this, view.context, !isPulling, true))
    }

    override fun getDriverInfo() {
        val view = mView ?: return
        mModel?.getDriverInfo()?.`as`(bindLifecycle())?.subscribe(DriverInfoObserver(this, view.context, false, false))
    }

    override fun getHomeInTripOrder() {
        val view = mView ?: return
        mModel?.getInTripOrders()?.`as`(bindLifecycle())?.subscribe(OrderListCallback(this, view.context))
    }

    override fun updateWorkStatus(cid: Int, status: String) {
        val view = mView ?: return
        mModel?.setWorkStatus(cid, status)?.`as`(bindLifecycle())
                ?.subscribe(HomeWorkStatusCallback(this, status, view.context, true, true))
    }

    override fun reset() {
        val view = mView ?: return
        mModel?.setAssignMode("Open")?.`as`(bindLifecycle())
                ?.subscribe(OpenAutoGrabCallback(this, view.context, true, false))
    }

    /**
     * Tells a prohibited driver why; the alert only closes.
     */
    fun prohibitAlertDismiss(activity: Activity, message: String) {
        if (activity.isFinishing) {
            return
        }
        DialogHolder.ListenerHolder(activity)
                .setTitle(message)
                .setPositiveButton(activity.getString(R.string.i_know), DialogDismissClickListener)
                .show()
    }
}
