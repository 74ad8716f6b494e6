/*
 * Handles the order-finish screen. It loads an order's details and uploads extra charges through
 * OrderRepository, passing each request through bindLifecycle() to a callback that holds this
 * presenter. buildCharges turns cost items into the OrderCharges records that UploadChargesRequest
 * uses, filling a list the caller supplies.
 */
package com.torrofen.spcar.app.module.order.presenter

import android.app.Activity
import com.evtarix.base.driver.model.request.UploadChargesRequest
import com.torrofen.spcar.app.module.order.contract.OrderFinishContract
import unnamed.CostItem
import unnamed.OrderFinishCallback
import unnamed.OrderFinishView
import unnamed.OrderRepository
import unnamed.UploadChargesCallback
import java.util.ArrayList

class OrderFinishPresenter(view: OrderFinishView, model: OrderRepository) :
    OrderFinishContract.Presenter(view, model) {

    fun fetchOrder(orderId: String) {
        val activity = mView?.context as Activity
        val callback = OrderFinishCallback(this, activity, true, true)
        // If mModel is null nothing is subscribed; otherwise the result goes to
        // OrderFinishCallback after passing through bindLifecycle().
        mModel?.getOrderInfo(orderId)?.`as`(bindLifecycle())
            ?.subscribe(callback)
    }

    fun uploadCharges(uploadChargesRequest: UploadChargesRequest) {
        val activity = mView as Activity
        val callback = UploadChargesCallback(this, activity, true, true)
        mModel?.uploadCharges(uploadChargesRequest)?.`as`(bindLifecycle())
            ?.subscribe(callback)
    }

    /**
     * Appends to orderCharges without clearing it, and skips items that are neither toll nor
     * parking. Example: toll 10, other 3, parking 5 gives two entries, TOLL_FEE 10 then PARK_FEE
     * 5.
     */
    fun buildCharges(
        costList: ArrayList<CostItem>,
        orderCharges: ArrayList<UploadChargesRequest.OrderCharges>
    ) {
        for (cost in costList) {
            if (cost.costType == CostItem.TYPE_TOLL) {
                val tolls = UploadChargesRequest.OrderCharges()
                tolls.amount = cost.costPrice
                tolls.chargeType = "TOLL_FEE"
                tolls.descriptions = "路桥费"
                orderCharges.add(tolls)
            } else if (cost.costType == CostItem.TYPE_PARKING) {
                val parks = UploadChargesRequest.OrderCharges()
                parks.amount = cost.costPrice
                parks.chargeType = "PARK_FEE"
                parks.descriptions = "停车费"
                orderCharges.add(parks)
            }
        }
    }
}
