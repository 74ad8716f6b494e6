/*
 * Shows the result screen for an order that was cancelled or reassigned, for a cancellation made
 * by the driver, or for going off work. The type and reason come from the intent; the type picks
 * the icon and the subtitle, and the reason fills the title or the subtitle. The acknowledge
 * button is handled by OrderAbnormalCloseHandler.
 */
package com.torrofen.spcar.app.module.order.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.common.base.BaseCommonActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import unnamed.IntentKeys as CommonConstants
import unnamed.StatusBarHelper
import unnamed.OrderAbnormalCloseHandler
import unnamed.OrderPushTypes
import unnamed.setOnSimpleClickListener

@Route(path = "/dzcxprod_app/cancelOrder")
class OrderAbnormalActivity : BaseCommonActivity() {

    companion object {
        /**
         * Compared in the same when block as the OrderPushTypes values, so it must not collide
         * with any of them.
         */
        val DRIVER_CANCEL_SUCCESS: String = "driverCancelSuccess"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setLightMode(this)
        setContentView(R.layout.activity_common_abnormal)
        findViewById<TextView>(R.id.tvIKnow).setOnSimpleClickListener(block = OrderAbnormalCloseHandler(this))
        // run returns Unit, which is non-null, so finish() runs only when intent itself is null.
        intent?.run {
            val cancelType = getStringExtra(CommonConstants.CANCEL_ORDER_TYPE)
            val cancelReason = getStringExtra(CommonConstants.CANCEL_ORDER_REASON)
            showAbnormalState(cancelType, cancelReason)
        } ?: finish()
        LogAutoHelper.onActivityCreate(this)
    }

    fun showAbnormalState(cancelType: String, cancelReason: String) {
        // The title starts as the reason. WORK_OFF then replaces it with a string resource and
        // moves the reason into the subtitle.
        findViewById<TextView>(R.id.tvTitle).text = cancelReason
        // A type that matches no branch keeps the layout's default icon and subtitle visibility.
        when (cancelType) {
            OrderPushTypes.REASSIGN,
            OrderPushTypes.STAFF_CANCELED -> {
                findViewById<ImageView>(R.id.ivAbnormal).setImageResource(R.mipmap.icon_waiting)
                findViewById<TextView>(R.id.tvSubTitle).visibility = View.GONE
            }
            OrderPushTypes.PASSENGE_CANCELED -> {
                findViewById<ImageView>(R.id.ivAbnormal).setImageResource(R.mipmap.icon_waiting)
                findViewById<TextView>(R.id.tvSubTitle).visibility = View.GONE
            }
            // Only this branch uses the paid icon and a fixed subtitle text.
            DRIVER_CANCEL_SUCCESS -> {
                findViewById<ImageView>(R.id.ivAbnormal).setImageResource(R.mipmap.icon_already_pay)
                findViewById<TextView>(R.id.tvSubTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSubTitle).text = "该订单已取消，继续做单吧"
            }
            OrderPushTypes.WORK_OFF -> {
                findViewById<ImageView>(R.id.ivAbnormal).setImageResource(R.mipmap.icon_waiting)
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.not_work_out)
                findViewById<TextView>(R.id.tvSubTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvSubTitle).text = cancelReason
            }
        }
    }
}
