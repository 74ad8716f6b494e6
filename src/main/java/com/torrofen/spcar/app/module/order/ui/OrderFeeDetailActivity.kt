/*
 * Shows a driver's fee breakdown for one order, read from a serialized OrderInfoBean extra. The
 * start helper launches it with a bottom slide-in, and the finish override slides it back out.
 * onCreate fills the total, trip, dynamic, amended and error-disposal rows from orderBill and
 * riskInfo, then wires the click listeners. showWithMask and hideWithMask always change a view
 * together with the shared maskView, so a popup and its mask appear and disappear as a pair.
 */
package com.torrofen.spcar.app.module.order.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evtarix.base.driver.bean.OrderInfoBean
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity

import kotlin.math.abs

import unnamed.ViewIds
import unnamed.NumberUtils
import unnamed.setOnSimpleClickListener
import unnamed.OrderFeeContactHandler
import unnamed.OrderFeeViewAction
import unnamed.ErrorDisposeToggle

class OrderFeeDetailActivity : BaseTitleBarActivity(), View.OnClickListener {

    companion object {
        val EXTRA_ORDERINFO: String = "extra_orderInfo"

        /**
         * The bean travels in a Bundle as Serializable, and onCreate reads it back under the same
         * EXTRA_ORDERINFO key. The caller stays in place while this screen slides up from the
         * bottom.
         */
        fun start(activity: Activity, orderInfo: OrderInfoBean) {
            activity.startActivity(Intent(activity, OrderFeeDetailActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putSerializable(EXTRA_ORDERINFO, orderInfo)
                putExtras(bundle)
            })
            activity.overridePendingTransition(R.anim.bottom_slide_in, R.anim.anim_stay)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_fee_detail)
        setHeaderLeftIcon(R.mipmap.common_back_close)
        setHeaderCenterTitle(getString(R.string.cost_detail))
        // Missing extras, a null value or a value of the wrong type each end the activity.
        // Listeners are only wired once a valid bean has filled the views.
        intent.extras?.let {
            val serializableData = it.getSerializable(EXTRA_ORDERINFO)
            serializableData?.let {
                if (serializableData is OrderInfoBean) {
                    setOrderDetail(orderBean = serializableData)
                    initListeners(orderBean = serializableData)
                } else {
                    finish()
                }
            } ?: finish()
        } ?: finish()
        LogAutoHelper.onActivityCreate(this)
    }

    /**
     * The sign comes from fix and the digits from its absolute value, so -250 is shown as "-" plus
     * formatCents(250). The only caller passes a nonzero value, so a zero never reaches the "-"
     * branch.
     */
    private fun setFixFee(fix: Int) {
        val abs = abs(fix)
        findViewById<TextView>(ViewIds.tv_fix_fee).text = "${if (fix > 0) "+" else "-"}${NumberUtils.formatCents(abs)}"
    }

    private fun setOrderDetail(orderBean: OrderInfoBean) {
        // Nothing is shown when orderBill is null. The total and trip rows are filled first, then
        // the optional dynamic, amended and error rows.
        orderBean.orderBill?.let {
            setOrderTotalPrice(orderBean)
            setTripFeeDetail(orderBean)
            // The dynamic-fee row and its label appear only for a positive amount, which is shown
            // with a leading "+".
            if (it.driverDynamicFee > 0) {
                findViewById<TextView>(ViewIds.tv_DynamicRate_label).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.ll_dynamic_fee).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_dynamic_fee).text = "+${NumberUtils.formatCents(it.driverDynamicFee)}"
            }
            // Any nonzero amendment shows the row, whether it raises or lowers the fee.
            if (it.driverFixPrice != 0) {
                findViewById<TextView>(ViewIds.tv_amended).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.ll_fix_fee).visibility = View.VISIBLE
                setFixFee(it.driverFixPrice)
            }
            if (orderBean.riskInfo != null) {
                setOrderErrorDispost(orderBean)
            }
        }
    }

    private fun setOrderErrorDispost(orderBean: OrderInfoBean) {
        orderBean.orderBill?.let {
            // The deduction is shown as negative. The !! calls rely on setOrderDetail calling this
            // only after checking that riskInfo is non-null.
            findViewById<TextView>(ViewIds.tv_order_error_dispose).text = "-${NumberUtils.formatCents(orderBean.riskInfo!!.reduceAmount)}"
            findViewById<ConstraintLayout>(ViewIds.ll_order_error_dispose_fee).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(ViewIds.tv_error_cause).text = orderBean.riskInfo!!.riskRemark // 差错原因
            findViewById<AppCompatTextView>(ViewIds.tv_dispose_result).text = orderBean.riskInfo!!.processRemark // 处理结果
        }
    }

    private fun setOrderTotalPrice(orderBean: OrderInfoBean) {
        orderBean.orderBill?.let {
            // With risk info, the large total is the fee after the deduction, and the original
            // total is shown struck through. For example, a driverTotalFee of 5000 and a
            // reduceAmount of 800 show 4200, with 5000 crossed out.
            if (orderBean.riskInfo == null) {
                findViewById<TextView>(ViewIds.tv_total_price).text = NumberUtils.formatCents(it.driverTotalFee)
            } else {
                findViewById<TextView>(ViewIds.tv_total_price).text = NumberUtils.formatCents(it.driverTotalFee - orderBean.riskInfo!!.reduceAmount)
                findViewById<TextView>(ViewIds.tv_error_total_price).text = NumberUtils.formatCents(it.driverTotalFee)
                findViewById<TextView>(ViewIds.tv_error_total_price).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_error_total_price).paint.apply {
                    flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
    }

    private fun setTripFeeDetail(orderBean: OrderInfoBean) {
        orderBean.orderBill?.let {
            // When the trip fee is above the minimum price, it is itemized into start, mileage,
            // time and long-distance parts. Otherwise only the trip fee and the minimum (based)
            // fee are shown.
            if (it.driverTripFee > it.driverMinPrice) {
                if (it.driverTripFee > 0) {
                    findViewById<LinearLayout>(ViewIds.ll_route_fee).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_route_fee).text = NumberUtils.formatCents(it.driverTripFee)
                }

                if (it.driverStartPrice > 0) {
                    findViewById<LinearLayout>(ViewIds.ll_start_fee).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_start_fee).text = NumberUtils.formatCents(it.driverStartPrice)
                }

                // The long-distance part is taken out here because it gets its own row below. For
                // example, a distance fee of 1200 with 300 long-distance leaves 900.
                val mileFee = it.driverTotalDistanceFee - it.driverLongDistanceFee
                if (mileFee > 0) {
                    findViewById<LinearLayout>(ViewIds.ll_mile_fee).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_mile_fee).text = NumberUtils.formatCents(mileFee)
                }

                // The time fee is whatever remains of the trip fee. For example, a trip fee of
                // 3000 minus start 1000, distance 1200 and fix 200 gives 600. A zero or negative
                // result hides the row.
                val timeFee = it.driverTripFee - it.driverStartPrice - it.driverTotalDistanceFee - it.driverFixPrice
                if (timeFee > 0) {
                    findViewById<LinearLayout>(ViewIds.ll_time_fee).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_time_fee).text = NumberUtils.formatCents(timeFee)
                }

                if (it.driverLongDistanceFee > 0) {
                    findViewById<LinearLayout>(ViewIds.ll_more_fee).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_more_fee).text = NumberUtils.formatCents(it.driverLongDistanceFee)
                }
            } else {
                // These checks use >= so that zero amounts are still shown in this branch.
                if (it.driverTripFee >= 0) {
                    findViewById<LinearLayout>(ViewIds.ll_route_fee).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_route_fee).text = NumberUtils.formatCents(it.driverTripFee)
                }
                if (it.driverMinPrice >= 0) {
                    findViewById<LinearLayout>(ViewIds.ll_based_fee).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tv_based_fee).text = NumberUtils.formatCents(it.driverMinPrice)
                }
            }
        }
    }

    /**
     * 初始化监听器
     */
    fun initListeners(orderBean: OrderInfoBean) {
        // Three views get handler objects through setOnSimpleClickListener. rl_total, the
        // error-dispose question box and cl_fee_detail route to onClick below.
        findViewById<LinearLayout>(ViewIds.ll_valuation_rule).setOnSimpleClickListener(block = OrderFeeContactHandler(activity = this, orderBean = orderBean))
        findViewById<ImageView>(ViewIds.iv_question).setOnSimpleClickListener(block = OrderFeeViewAction(activity = this))
        findViewById<View>(ViewIds.maskView).setOnSimpleClickListener(block = ErrorDisposeToggle(activity = this@OrderFeeDetailActivity))
        findViewById<RelativeLayout>(ViewIds.rl_total).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.ll_order_error_dispose_question).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.cl_fee_detail).setOnClickListener(this)
    }

    override fun finish() {
        // This runs for every exit, including the early finish calls in onCreate, so the slide-out
        // matches the slide-in set in start.
        super.finish()
        overridePendingTransition(0, R.anim.bottom_slide_out)
    }

    override fun onClick(v: View?) {
        // Taps on the error-dispose question box itself do nothing, so it stays open. Any other
        // registered view closes it together with its angle marker and the mask.
        when (v?.id) {
            R.id.ll_order_error_dispose_question -> {
            }
            else -> {
                hideWithMask(findViewById<ImageView>(ViewIds.iv_order_angle))
                hideWithMask(findViewById<LinearLayout>(ViewIds.ll_order_error_dispose_question))
            }
        }
        // The click is logged in every branch, including when v is null.
        LogAutoHelper.onClick(v)
    }

    /**
     * The view is hidden at once, with no exit animation, unlike showWithMask.
     */
    fun hideWithMask(view: View) {
        view.visibility = View.GONE
        findViewById<View>(ViewIds.maskView).visibility = View.GONE
    }

    fun showWithMask(view: View) {
        view.visibility = View.VISIBLE
        findViewById<View>(ViewIds.maskView).visibility = View.VISIBLE
        // The view scales up from zero and fades in at the same time. Only the fade is set to 400
        // ms, so the scale animators run at the ObjectAnimator default duration.
        val scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1.0f)
        val scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1.0f)
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1.0f)
        alpha.duration = 400
        val animSet = AnimatorSet()
        animSet.playTogether(scaleXAnim, scaleYAnim, alpha)
        animSet.start()
    }
}
