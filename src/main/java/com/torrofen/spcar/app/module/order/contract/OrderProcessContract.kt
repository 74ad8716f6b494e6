/*
 * Declares the map-backed presenter contract for an order in progress. It lists an operation for
 * each stage of the order: loading it, confirming, reporting arrival, pickup, finishing, ending
 * the trip with a bill, and cancelling with a reason. It also covers cancel counts, route planning
 * and clearing, map zoom, and hand-off to navigation for an OrderInfoBean.
 */
package com.torrofen.spcar.app.module.order.contract

import android.app.Activity
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.model.request.OrderBillRequest
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import com.evtarix.base.common.mvp.presenter.DZMapPresenter
import unnamed.OrderRepository
import unnamed.OrderView

class OrderProcessContract {
    abstract class Presenter(activity: Activity, view: OrderView, model: OrderRepository)
        : DZMapPresenter<OrderView, OrderRepository>(activity, view, model)
    {
         abstract fun getOrderCancelCounts()

         abstract fun loadCurrentOrder()

         abstract fun confirmOrder(location: String, orderId: String)

         abstract fun reportArrival(orderId: String)

         abstract fun confirmPickup(orderId: String)

         abstract fun finishOrder(location: String, orderId: String)

         /**
          * endTrip carries a bill request together with the location and order id, while
          * finishOrder takes only location and id.
          */
         abstract fun endTrip(orderBillRequest: OrderBillRequest, location: String, orderId: String)

         abstract fun cancelOrder(location: String, orderId: String, reasonId: Int, cancelRemark: String)

         abstract fun planRoute(orderInfoBean: OrderInfoBean)

         abstract fun clearRoute()

         abstract fun zoomToFitPoints(orderInfoBean: OrderInfoBean?)

         /**
          * origin and destination are nullable Addrs, and the concrete OrderProcessActivity is
          * required rather than any Activity.
          */
         abstract fun startNavigation(origin: OrderInfoBean.Addrs?, destination: OrderInfoBean.Addrs?, activity: OrderProcessActivity)
    }

}
