/*
 * Shows one order that is waiting for payment and keeps it in step with server pushes. onCreate
 * reads the order id from the intent, loads the order and hands the result to
 * WaitingForPayCallback, which gets this activity; setData then fills the price views and the cost
 * list. Pushes for other orders are dropped. A cancel or reassign push closes the screen, PAID
 * switches to the paid look, and PRICE_CHANGE loads the order again. startCountdown and
 * stopCountdown share one Disposable, which onDestroy also disposes.
 */
package com.torrofen.spcar.app.module.order.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.message.DZDriverPushModel
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import kotlinx.android.synthetic.main.activity_waiting_for_pay.*
import java.util.concurrent.TimeUnit
import unnamed.CostItem
import unnamed.CountDownConsumer
import io.reactivex.Flowable
import unnamed.DriverSession
import unnamed.NumberUtils
import unnamed.OrderPushTypes
import unnamed.OrderRepository
import unnamed.RecordConstants
import unnamed.WaitingForPayCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class WaitingForPayActivity : BaseTitleBarActivity() {

    /**
     * Set only when the intent gives a non-empty id; getOrderInfo and the push filter in
     * onPushMessage both read it.
     */
    private lateinit var mOrderId: String
    // 倒计时
    private var countdownDisposable: Disposable? = null
    /**
     * The number of ticks intervalRange emits, not an end time: 10 gives the values 0 to 9.
     */
    val countdownSeconds = 10L

    val mOrderModel = OrderRepository()
    /**
     * Refilled on each setData call, so a reload after PRICE_CHANGE replaces the items rather than
     * adding to them.
     */
    val mCostList = ArrayList<CostItem>()

    /**
     * Closes the screen when there is no intent or the id is empty; otherwise stores the id and
     * starts the first load.
     */
    private fun getIntentData() {
        if (intent != null) {
            val orderId: String = intent.getStringExtra(RecordConstants.KEY_RECORD_ORDER_ID)
            if (orderId.isNotEmpty()) {
                mOrderId = orderId
                getOrderInfo()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Called on the first load and again on each PRICE_CHANGE push, so each call starts a new
     * request.
     */
    private fun getOrderInfo() {
        mOrderModel.getOrderInfo(mOrderId)
            .`as`(createViewModel())
            .subscribe(WaitingForPayCallback(this, this, true, true))
    }

    fun setData(data: OrderInfoBean) {
        // 重新加载订单时先清空旧的费用明细
        mCostList.clear()
        data.orderBill?.let {
            showDynamicPrice(it)
            // The total is set only when orderBill is present; with no bill the old text stays.
            tvOrderTotalPrice.text = NumberUtils.formatCents(it.driverTotalFee)

            mCostList.add(CostItem(CostItem.TYPE_TRIP, it.driverTripFee))
        }
        // Runs even when orderBill is null, in which case the view gets the just-cleared empty
        // list.
        orderPayCostView.addCostItems(mCostList, 14)
    }

    private fun setPayStatus(status: Int) {
        // Any status other than WAITING_FOR_PAY, not just PAY_SUCCESS, shows the paid icon and
        // text.
        ivOrderPayStatus.setImageResource(if (status == WAITING_FOR_PAY) R.mipmap.icon_waiting_pay else R.mipmap.icon_already_pay)
        tvOrderPayDesc.text = getString(if (status == WAITING_FOR_PAY) R.string.waiting_pay else R.string.already_pay)
    }

    fun startCountdown() {
        // Disposes a timer that is still running, so two timers never feed CountDownConsumer at
        // once.
        stopCountdown()
        // The hint is chosen once, when the timer starts; a later change to the session status
        // does not affect a timer that is already running.
        val hintText = if (DriverSession.getInstance.driverWorkStatus == "ON" && DriverSession.getInstance.driverAcceptSettingType == "Open") {
            "自动抢单中"
        } else {
            "订单完成"
        }

        // With start 0, count 10, no delay and a one-second period, it emits 0 at once and 9 at
        // nine seconds, on the main thread.
        countdownDisposable = Flowable.intervalRange(
            0L, countdownSeconds, 0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()
        )
            .subscribe(CountDownConsumer(
                this,
                hintText
            ))
    }

    fun stopCountdown() {
        // The field is not cleared. Disposing an already disposed RxJava Disposable has no effect,
        // so repeated calls do nothing more.
        countdownDisposable?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waiting_for_pay)
        // getIntentData may call finish, but onCreate still goes on to set the waiting status.
        getIntentData()
        setPayStatus(WAITING_FOR_PAY)
        LogAutoHelper.onActivityCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCountdown()
        LogAutoHelper.onActivityDestroy(this)
    }

    /**
     * 显示实时动态计价
     */
    private fun showDynamicPrice(data: OrderInfoBean.OrderBill) {
        val driverDynamicFee = data.driverDynamicFee
        // Only a positive fee shows the section; zero or less leaves its visibility as it was.
        if (driverDynamicFee > 0) {
            includeDynamicPrice.visibility = View.VISIBLE
            tvDynamicPrice.text = "+" + NumberUtils.formatCents(driverDynamicFee)
        }
    }

    override fun onPushMessage(message: DZDriverPushModel) {
        val bizData = message.bizData
        // 非本订单不处理
        if (!TextUtils.equals(bizData?.orderId, mOrderId))
            return
        // Any other push type is ignored.
        when (message.bizType) {
            OrderPushTypes.REASSIGN, OrderPushTypes.PASSENGE_CANCELED, OrderPushTypes.STAFF_CANCELED -> {
                finish()
            }
            OrderPushTypes.PAID -> setPayStatus(PAY_SUCCESS)
            OrderPushTypes.PRICE_CHANGE -> {
                getOrderInfo()
            }
        }
    }

    companion object {
        /**
         * Compared only inside setPayStatus; private set means code outside the companion cannot
         * change them.
         */
        var WAITING_FOR_PAY = 8
            private set

        var PAY_SUCCESS = 9
            private set
    }

}
