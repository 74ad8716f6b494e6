/*
 * Declares the presenter base for the order-finish screen, binding OrderFinishView and
 * OrderRepository to BasePresenter without adding abstract methods.
 */
package com.torrofen.spcar.app.module.order.contract

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.OrderFinishView
import unnamed.OrderRepository

class OrderFinishContract {
    abstract class Presenter(view: OrderFinishView, model: OrderRepository) :
        BasePresenter<OrderFinishView, OrderRepository>(view, model)
}
