package com.torrofen.spcar.app.module.order.contract

import android.app.Activity
import com.evtarix.base.common.mvp.presenter.DZMapPresenter
import unnamed.OrderRepository
import unnamed.OrderView

class OrderProcessContract {
    /**
     * Order-process presenter extends the map presenter, so it needs an Activity as well as view
     * and model.
     */
    abstract class Presenter(activity: Activity, view: OrderView, model: OrderRepository)
        : DZMapPresenter<OrderView, OrderRepository>(activity, view, model)
    {
         abstract fun getOrderCancelCounts()
    }

}
