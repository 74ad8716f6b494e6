/*
 * Shows one order's details to the driver: it reads an order id from the launching intent, fetches
 * that order through ApiService, and fills the screen with route, passenger, trip figures, a
 * status badge and a fee row. Fetch results go to an OrderDetailCallback built with this activity,
 * and setData renders an OrderInfoBean, choosing the cancel-fee row or the income row by status.
 * Push messages for the same order with a cancel, paid or price-change type start a fresh fetch,
 * so the screen can be rendered more than once and each render has to reset what an earlier one
 * set.
 */
package com.torrofen.spcar.app.module.order.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtarix.base.common.widget.RoundImageView
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.message.DZDriverPushModel
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import java.text.DecimalFormat
import java.util.Locale
import unnamed.ApiService
import unnamed.ContactServiceDialog
import unnamed.NumberUtils
import unnamed.OrderDetailCallback
import unnamed.OrderFeeClickHandler
import unnamed.OrderPushTypes
import unnamed.OrderStatus
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.loadImage
import unnamed.setOnSimpleClickListener
import unnamed.showDzShortToast
import unnamed.textColor
import unnamed.color
import unnamed.drawable

class OrderDetailActivity : BaseTitleBarActivity() {
    /**
     * Filled from the intent in onCreate; onInitData and onPushMessage unwrap it with !!, so it
     * must already hold a value when they run.
     */
    var orderId: String? = null

    companion object {
        /**
         * Key of the intent extra that carries the order id string.
         */
        val EXTRA_ORDERID = "extra_orderId"
    }

    /**
     * Returns duration / 60 rounded half up on the remainder and never below 1, e.g. 89 gives m=1,
     * s=29, so "1"; 90 gives m=1, s=30, so "2"; and 0 gives "1".
     */
    fun formatDuration(duration: Int): String {
        val m = duration / 60
        val s = duration % 60
        val dm = if (s >= 30) {
            m + 1
        } else {
            m
        }

        val fm = if (dm >= 1) {
            dm
        } else {
            1
        }
        return fm.toString()
    }

    override fun onInitListener() {
        ContactServiceDialog.showContactDialog(this)
    }

    /**
     * Starts a second fetch on top of the one from onCreate, using the same orderId.
     */
    override fun onInitData() {
        //加载数据
        loadOrderDetail(orderId!!)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        setHeaderCenterTitle(getString(R.string.title_order_detail))
        setHeaderCenterRightTitle(getString(R.string.help_server))

        val b = intent.extras
        // A missing extras bundle or a null or empty id closes the screen without any fetch, but
        // the log helper below still runs.
        if (b != null) {
            orderId = b.getString(EXTRA_ORDERID)
            if (orderId.isNullOrEmpty()) {
                finish()
            } else {
                loadOrderDetail(orderId!!)
            }
        } else finish()
        LogAutoHelper.onActivityCreate(this)
    }

    fun loadOrderDetail(orderId: String) {
        // Both flags are set, so the callback is asked to show a loading state and toast messages
        // while handling this request.
        val handler =
            OrderDetailCallback(
                this,
                this,
                showLoading = true,
                showToast = true
            )
        // The detail request goes through two transformers and is bound with as(createViewModel())
        // before the callback subscribes, so a reload from a push message takes the same path as
        // the first load.
        ServiceLocator.getService(ApiService::class.java)
            .getOrderDetail(orderId)
            .compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .`as`(createViewModel())
            .subscribe(handler)
    }


    /**
     * Used for the three cancelled statuses. A null or non-positive fee hides the total row; a fee
     * of 1500 shows NumberUtils.formatCents(1500) with the cancel-fee label.
     */
    fun setCancelLine(totalFee: Int?) {
        if (totalFee != null && totalFee > 0) {
            findViewById<RelativeLayout>(R.id.rl_total).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_total_price).text = NumberUtils.formatCents(totalFee)
            findViewById<TextView>(R.id.tv_total_price_describe).text =
                getString(R.string.cancel_fee)
        } else {
            findViewById<RelativeLayout>(R.id.rl_total).visibility = View.GONE
        }
        // INVISIBLE keeps the label's space in the layout. Clearing the drawable undoes the arrow
        // setTotalLine adds, since the same views are reused across reloads.
        findViewById<TextView>(R.id.tv_DynamicRate_label).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_total_price_describe).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )

    }

    /**
     * Runs for paid, finished and waiting-to-pay orders. When orderBill is null, the row's
     * visibility and text stay as they were, and only the click listener at the end is attached.
     */
    fun setTotalLine(orderInfo: OrderInfoBean) {

        val orderBill = orderInfo.orderBill
        orderBill?.let {
            findViewById<RelativeLayout>(R.id.rl_total).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_total_price_describe).text =
                getString(R.string.order_income)
            findViewById<TextView>(R.id.tv_total_price_describe).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getDrawable(R.mipmap.common_enter_c02),
                null
            )
            if (it.driverDynamicFee > 0) {
                findViewById<TextView>(R.id.tv_DynamicRate_label).visibility = View.VISIBLE
            }
            // When riskInfo is present, the shown income is reduced, e.g. driverTotalFee 2500 with
            // reduceAmount 500 shows formatCents(2000), and the full 2500 appears struck through
            // beside it.
            if (orderInfo.riskInfo == null) {
                //没有审核订单
                findViewById<TextView>(R.id.tv_total_price).text =
                    NumberUtils.formatCents(it.driverTotalFee)
            } else {
                //审核订单
                findViewById<TextView>(R.id.tv_total_price).text =
                    NumberUtils.formatCents(it.driverTotalFee - orderInfo.riskInfo!!.reduceAmount)
                findViewById<TextView>(R.id.tv_error_total_price).text =
                    NumberUtils.formatCents(it.driverTotalFee)
                findViewById<TextView>(R.id.tv_error_total_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_error_total_price).paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG
            }

        }
        // Attached whether or not a bill exists; OrderFeeClickHandler receives the whole order and
        // this activity.
        findViewById<TextView>(R.id.tv_total_price_describe).setOnSimpleClickListener(
            block = OrderFeeClickHandler(orderInfo, this)
        )

    }

    fun setData(orderInfoBean: OrderInfoBean) {
        findViewById<TextView>(R.id.tvStart).text = orderInfoBean.origin?.name
        findViewById<TextView>(R.id.tvEnd).text = orderInfoBean.destination?.name
        findViewById<RoundImageView>(R.id.iv_passenger_headPic).loadImage(
            this,
            orderInfoBean.passenger?.headPic ?: "",
            R.mipmap.icon_order_default_head
        )
        // Only the first character of the passenger name is kept and masked, so "Lin" becomes
        // "L**"; a missing or empty name shows the generic passenger string instead.
        val pName = orderInfoBean.passenger?.name?.take(1)
        val nameStr = if (pName.isNullOrEmpty()) {
            getString(R.string.passenger)
        } else {
            "$pName**"
        }
        findViewById<TextView>(R.id.tv_passenger_name).text = nameStr

        // Mileage is divided by 1000 and shown with at most one decimal, so 12345 becomes "12.3".
        // Both this and the duration fall back to zero when the order has no bill.
        findViewById<TextView>(R.id.tv_order_time_mileage).text =
            java.lang.String.format(
                Locale.getDefault(),
                getString(R.string.order_mile_time),
                DecimalFormat("#.#").format(orderInfoBean.orderBill?.let { it.mileage / 1000.toDouble() } ?: 0.0),
                formatDuration(orderInfoBean.orderBill?.duration ?: 0)
            )

        // The status text is set before the branch below, including for an unknown status that
        // then closes the screen.
        findViewById<TextView>(R.id.tv_order_status).text =
            OrderStatus.getPaymentText(orderInfoBean.status)

        // Cancelled statuses get the black badge and the cancel-fee row. Paid and finished share
        // the green badge, and waiting-to-pay uses the reminder colour; those three statuses go
        // through setTotalLine.
        when (orderInfoBean.status) {
            OrderStatus.PassengerCanceled.statusEN -> {
                //乘客已取消订单
                findViewById<TextView>(R.id.tv_order_status).textColor(
                    this.color(R.color.color_black
                    )
                )
                findViewById<TextView>(R.id.tv_order_status).background =
                    this.drawable(R.drawable.shape_corner_2_bg_05black
                    )
                findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
                // cancelFee is null when the order has no bill, which hides the total row.
                setCancelLine(orderInfoBean.orderBill?.cancelFee)
            }
            OrderStatus.StaffCanceled.statusEN -> {
                //员工已取消订单
                findViewById<TextView>(R.id.tv_order_status).textColor(
                    this.color(R.color.color_black
                    )
                )
                findViewById<TextView>(R.id.tv_order_status).background =
                    this.drawable(R.drawable.shape_corner_2_bg_05black
                    )
                findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
                setCancelLine(orderInfoBean.orderBill?.cancelFee)
            }
            OrderStatus.DriverCanceled.statusEN -> {
                //司机已取消订单
                findViewById<TextView>(R.id.tv_order_status).textColor(
                    this.color(R.color.color_black
                    )
                )
                findViewById<TextView>(R.id.tv_order_status).background =
                    this.drawable(R.drawable.shape_corner_2_bg_05black
                    )
                findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
                setCancelLine(orderInfoBean.orderBill?.cancelFee)
            }
            OrderStatus.Paid.statusEN, OrderStatus.Finished.statusEN -> {
                //支付完成、已经完成
                findViewById<TextView>(R.id.tv_order_status).textColor(
                    this.color(R.color.color_00B58B)
                )
                findViewById<TextView>(R.id.tv_order_status).background =
                    this.drawable(R.drawable.shape_corner_2_bg_0800b58b)
                findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
                setTotalLine(orderInfoBean)

            }
            OrderStatus.WaitPay.statusEN -> {
                //等待支付
                findViewById<TextView>(R.id.tv_order_status).textColor(
                    this.color(R.color.color_remind)
                )
                findViewById<TextView>(R.id.tv_order_status).background =
                    this.drawable(R.drawable.shape_corner_2_bg_08remind)
                findViewById<TextView>(R.id.tv_order_status).visibility = View.VISIBLE
                setTotalLine(orderInfoBean)
            }
            else -> {
                //未识别的状态码
                this.showDzShortToast(getString(R.string.toast_order_status_error))
                // An unknown status closes the screen right after the toast, with the views partly
                // filled.
                finish()
            }
        }

    }

    /**
     * Ignores pushes for other orders; a push with no bizData is also ignored while orderId holds
     * a value.
     */
    override fun onPushMessage(message: DZDriverPushModel) {
        if (message.bizData?.orderId != orderId) {
            return
        }
        // Only these four push types trigger a reload; any other type is dropped without a change
        // to the screen.
        when (message.bizType) {
            OrderPushTypes.STAFF_CANCELED,
            OrderPushTypes.PASSENGE_CANCELED,
            OrderPushTypes.PAID,
            OrderPushTypes.PRICE_CHANGE
            -> {
                //重新拉取订单详情
                loadOrderDetail(orderId!!)
            }
        }
    }


}
