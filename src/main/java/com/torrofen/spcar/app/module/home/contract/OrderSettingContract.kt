/*
 * Declares the presenter contract for the accept-order settings screen: a base presenter over the
 * view and API that must implement the settings load.
 */
package com.torrofen.spcar.app.module.home.contract

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.OrderSettingApi
import unnamed.OrderSettingView

class OrderSettingContract {


    abstract class Presenter(view: OrderSettingView, model: OrderSettingApi) : BasePresenter<OrderSettingView, OrderSettingApi>(view, model) {

        abstract fun getAcceptOrderSetting()
    }
}
