/*
 * Declares the abstract presenter type for grab-order screens, binding an OrderStatusView to an
 * OrderApiService through BasePresenter.
 */
package com.evtarix.base.driver.base.grab

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.OrderApiService
import unnamed.OrderStatusView

object GrabOrderContract{
    abstract class Presenter(view: OrderStatusView, model: OrderApiService): BasePresenter<OrderStatusView, OrderApiService>(view, model)
}
