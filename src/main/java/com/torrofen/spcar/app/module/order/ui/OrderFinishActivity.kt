/*
 * Shows the bill of a finished order and submits its charges before the driver moves on to
 * payment. The presenter loads the order and calls onOrderInfoLoaded, which fills costList with
 * trip, toll and parking items. Each change redraws the cost view and relabels the surcharge link.
 * A bottom dialog edits the toll and parking fees, and the charge button builds an
 * UploadChargesRequest from costList; startPayment then opens the payment wait page and closes the
 * screen. Push messages that reassign or cancel this order also close it.
 */
package com.torrofen.spcar.app.module.order.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.message.DZDriverPushModel
import com.evtarix.base.driver.model.request.UploadChargesRequest
import com.evtarix.base.driver.widget.ShadowButton
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.order.presenter.OrderFinishPresenter
import com.torrofen.spcar.app.view.CostsItem
import com.torrofen.spcar.app.view.OrderCostView
import unnamed.ApiException
import unnamed.AppNavigator
import unnamed.BottomDialog
import unnamed.CostItem
import unnamed.IFlytekManager
import unnamed.LocationManager
import unnamed.NumberUtils
import unnamed.OrderFinishSubmitClick
import unnamed.OrderFinishView
import unnamed.OrderPushTypes
import unnamed.OrderRepository
import unnamed.RecordConstants
import unnamed.showDzShortToast

class OrderFinishActivity: BaseTitleBarMVPActivity<OrderFinishPresenter>(), OrderFinishView {

    lateinit var mOrderId: String // 订单ID
    lateinit var mTvOrderTotalFee: TextView
    /**
     * Kept in display order: trip at index 0, toll at index 1 and other extras appended.
     * addOrUpdateCost keeps this order, and the whole list is handed to the cost view.
     */
    val costList = ArrayList<CostItem>() // 费用项数据，用来控制列表
    lateinit var mOrderBill: OrderInfoBean.OrderBill // 当前订单账单
    /**
     * Stays empty unless the bill's dynamic rate exceeds 1. It is set before the trip item is
     * added so that the item can carry the label.
     */
    var dynamicRateLabel = ""
    val defaultCode = 999
    lateinit var dialog: BottomDialog // 弹出费用输入对话框
    /**
     * Recomputed from costList by updateModifyButton, and it picks the wording of the surcharge
     * link.
     */
    var hasAdditionalCost = false // 是否有过路费或停车费
    lateinit var costTollView : CostsItem
    lateinit var costParkingView: CostsItem

    override fun createPresenter(): OrderFinishPresenter {
        return OrderFinishPresenter(this, OrderRepository())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_finish)
        // A missing order ID finishes the activity; otherwise the presenter starts loading the
        // order.
        getIntentData()
        initDialog()
        val tvModifyCost = findViewById<TextView>(R.id.tvModifyCost)
        tvModifyCost.setOnClickListener {
            dialog.show()
        }
        findViewById<ShadowButton>(R.id.btnChargeFare).setOnClickListener {
            // 提交并去收款
            uploadCharges()
        }
        mTvOrderTotalFee = findViewById<TextView>(R.id.tvTotalFee)
        LogAutoHelper.onActivityCreate(this)
    }

    private fun getIntentData() {
        if (intent != null) {
            val tempId = intent.getStringExtra(RecordConstants.KEY_RECORD_ORDER_ID)
            if (!tempId.isNullOrEmpty()) {
                mOrderId = tempId
                mPresenter.fetchOrder(tempId)
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    fun initDialog() {
        val customView: View = LayoutInflater.from(this).inflate(R.layout.dialog_change_const, null)
        // The dialog's own charge button goes to OrderFinishSubmitClick, separately from the
        // screen's charge button.
        dialog = BottomDialog(this).setCustomView(customView).setDialogClickListener(R.id.btnChargeFare, OrderFinishSubmitClick(this))
        costTollView = dialog.findView(R.id.costToll) as CostsItem
        costParkingView = dialog.findView(R.id.costParking) as CostsItem
        costTollView.setHint("路桥费")
        costParkingView.setHint("停车费")
    }

    override fun onOrderInfoLoaded(orderInfoBean: OrderInfoBean) {
        val orderBill = orderInfoBean.orderBill
        if (orderBill != null) {
            this.mOrderBill = orderBill
            updateDynamicRateLabel(orderBill)
            try{
                // Wrapped so that a failure while showing the total still lets the cost items
                // below be built.
                setTotalFee(orderBill.driverTotalFee)
            }catch (e: Exception){
                e.printStackTrace()
            }
            // The trip item combines the trip and dynamic fees, e.g. 2000 and 500 give 2500. On
            // first load it is added even when the sum is zero.
            addOrUpdateCost(CostItem(CostItem.TYPE_TRIP ,orderBill.driverTripFee + orderBill.driverDynamicFee))
            // Toll and parking are only added when positive, so a zero fee leaves no row.
            if (orderBill.tollFee > 0) {
                addOrUpdateCost(CostItem(CostItem.TYPE_TOLL, orderBill.tollFee))
            }
            if (orderBill.parkFee > 0) {
                addOrUpdateCost(CostItem(CostItem.TYPE_PARKING, orderBill.parkFee))
            }
        } else {
            // 订单异常，关闭页面
            this.showDzShortToast("数据异常")
            finish()
        }
    }

    fun updateDynamicRateLabel(orderBill: OrderInfoBean.OrderBill?) {
        if (orderBill == null) {
            return
        }
        val dynamicRate = orderBill.driverDynamicRate
        // Only rates above 1 produce a label, e.g. 1.5 gives "溢价", then NumberUtils.format of 1.5,
        // then "X". A lower rate leaves any earlier label in place.
        if (dynamicRate > 1) {
            dynamicRateLabel = "溢价" + NumberUtils.format(dynamicRate) + "X"
        }
    }

    /**
     * An item of the same type that is already listed is updated in place, or removed when the new
     * price is not positive. A new trip item goes first with the rate label, a new toll item goes
     * at index 1, other positive extras are appended, and non-positive new extras are dropped. The
     * full list is then pushed to the cost view and the surcharge link is refreshed.
     */
    fun addOrUpdateCost(item: CostItem) {
        val cost = findCostByType(item.costType)
        if (cost != null) {
            if (item.costPrice > 0) {
                cost.costPrice = item.costPrice
            } else {
                costList.remove(cost)
            }
        } else {
            if (item.costType == CostItem.TYPE_TRIP) {
                item.labelValue = dynamicRateLabel
                costList.add(0, item)
            } else if (item.costPrice > 0) {
                if (item.costType == CostItem.TYPE_TOLL) {
                    costList.add(1, item)
                } else {
                    costList.add(item)
                }
            }
        }
        val costView = findViewById<OrderCostView>(R.id.costView)
        costView.addCostItems(costList)
        updateModifyButton()
    }

    override fun onApiFailure(apiException: ApiException) {

    }

    override fun onApiError(apiException: ApiException) {

    }

    override fun onPushMessage(message: DZDriverPushModel) {
        val bizData = message.bizData
        val orderId = bizData?.orderId
        // Messages for any other order, or with no order ID, are ignored.
        if (!TextUtils.equals(orderId, this.mOrderId)) {
            // 不是当前订单
            return
        }
        val bizType = message.bizType
        if (bizType == OrderPushTypes.REASSIGN
            || bizType == OrderPushTypes.PASSENGE_CANCELED || bizType == OrderPushTypes.STAFF_CANCELED
        ) {
            // 重新指派、取消订单，关闭页面
            finish()
        }
    }
    fun uploadCharges(){

        // Nothing is submitted when there are no cost items.
        if (costList.isEmpty()) {
            this.showDzShortToast("数据异常")
            return
        }
        val request = UploadChargesRequest()
        request.orderId = (mOrderId)
        val currentLocation = LocationManager.getInstance.getCurrentLocation()
        // Location is sent as "longitude,latitude", or as an empty string when there is no current
        // location.
        request.location = (if (currentLocation == null) "" else currentLocation.latLon.longitude
                .toString() + "," + currentLocation.latLon.latitude)
        val charges = java.util.ArrayList<UploadChargesRequest.OrderCharges>()
        (mPresenter as OrderFinishPresenter).buildCharges(costList, charges)
        if (charges.isNotEmpty()) {
            request.orderCharges = (charges)
        }
        mPresenter.uploadCharges(request)

    }
    override fun startPayment() {
        IFlytekManager.instance.speak(getString(R.string.voice_start_pay))
        // Opens the payment wait page for this order, then finishes this screen.
        AppNavigator.openWaitingForPay(this, mOrderId)
        finish()
    }

    /**
     * Linear scan that returns the first item of the given type, or null.
     */
    fun findCostByType(type : Int): CostItem?{
        for (item in costList) {
            if (item.costType == type) {
                return item
            }
        }
        return null
    }
    fun setTotalFee(fee: Int) {

        // The amount is formatted through NumberUtils.formatCents.
        mTvOrderTotalFee.setText(NumberUtils.formatCents(fee))

    }

    fun updateModifyButton(){
        // Reset first so that removing the last toll or parking item switches the text back to
        // 输入附加费.
        hasAdditionalCost = false;
        for (costItem in costList) {
            if (costItem.costType == CostItem.TYPE_TOLL || costItem.costType == CostItem.TYPE_PARKING) {
                hasAdditionalCost = true
            }
        }
        val tvModifyCost = findViewById<TextView>(R.id.tvModifyCost)
        tvModifyCost.setText(if (hasAdditionalCost) "修改附加费" else "输入附加费")
    }
}
