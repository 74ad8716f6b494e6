/*
 * Shows the order panel at the bottom of the hot map. The constructor inflates view_hot_map_bottom
 * into this layout and caches its child views. setInfo then shows a no-order panel, nothing at
 * all, or a filled order panel, depending on the record's hotType. After that switch it always
 * styles the status badge from the record's status, so in the same call it can override the badge
 * visibility that setOrderInfo chose. Clicks on the go-navigation row go to a
 * BottomViewClickListener built around this view, and navigationListener holds the navigation
 * callback.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdevan.model.DZLatLon
import com.torrofen.spcar.app.R
import unnamed.AppContext
import unnamed.BottomViewClickListener
import unnamed.HotMapOrderLevel
import unnamed.TrackingInfo
import unnamed.color

/**
 * 热力图底部的订单信息
 */
class HotMapBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var orderInfoView: ConstraintLayout
    private var noOrderView: LinearLayout
    private var orderInfoBgView: RelativeLayout
    var navigationListener: OnGoNavigationListener? = null
    private var statusView: TextView
    private var statusLayout: LinearLayout

    private lateinit var orderNumView: TextView
    private lateinit var addrView: TextView
    private lateinit var totalMileView: TextView
    private lateinit var totalTimeView: TextView

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_hot_map_bottom, this, true)
        orderNumView = view.findViewById(R.id.tv_order_num)
        addrView = view.findViewById(R.id.tv_desc_addr)
        totalMileView = view.findViewById(R.id.tv_total_mile)
        totalTimeView = view.findViewById(R.id.tv_total_time)
        orderInfoView = view.findViewById(R.id.orderInfoView)
        noOrderView = view.findViewById(R.id.noOrderView)
        orderInfoBgView = view.findViewById(R.id.orderInfoBgView)
        statusView = view.findViewById(R.id.tv_order_status)
        statusLayout = view.findViewById(R.id.ll_order_status)

        val goNaviView: LinearLayout = view.findViewById(R.id.ll_go_navi)
        goNaviView.setOnClickListener(BottomViewClickListener(this))
    }

    /**
     * Holds the last record passed through setOrderInfo. Other hotType values leave it unchanged,
     * so it can be stale after a no-order or have-hot-map update.
     */
    var orderBean: TrackingInfo? = null

    fun setOnGoNavigationListener(listener: OnGoNavigationListener) {
        navigationListener = listener
    }

    fun setInfo(bean: TrackingInfo) {
        if (bean.hotType == TrackingInfo.TYPE_FIRST_NO_HOT_MAP) {
            //没有订单
            orderInfoView.visibility = View.GONE
            noOrderView.visibility = View.VISIBLE
            orderInfoBgView.visibility = View.VISIBLE
        } else if (bean.hotType == TrackingInfo.TYPE_FIRST_HAVE_HOT_MAP) {
            orderInfoView.visibility = View.GONE
            noOrderView.visibility = View.GONE
            orderInfoBgView.visibility = View.GONE
        } else if (bean.hotType == TrackingInfo.TYPE_NO_DETAIL_DATA || bean.hotType == TrackingInfo.TYPE_NOMAL) {
            orderInfoView.visibility = View.VISIBLE
            noOrderView.visibility = View.GONE
            orderInfoBgView.visibility = View.VISIBLE
            setOrderInfo(bean)
        }
        setOrderSatus(bean.status)
    }

    private fun setOrderSatus(status: Int) {
        // Status 1 hides the badge, and 2 to 4 show it with a level style. Any other value changes
        // nothing, so it keeps whatever visibility setOrderInfo or an earlier call set.
        when (status) {
            1 -> statusLayout.visibility = View.GONE
            2 -> {
                statusLayout.visibility = View.VISIBLE
                showStatus(HotMapOrderLevel.RECEIVED_PASSENGER)
            }
            3 -> {
                statusLayout.visibility = View.VISIBLE
                showStatus(HotMapOrderLevel.ARRIVE_ORIGIN)
            }
            4 -> {
                statusLayout.visibility = View.VISIBLE
                showStatus(HotMapOrderLevel.ORDER_HOT)
            }
        }
    }


    private fun setOrderInfo(bean: TrackingInfo) {
        orderBean = bean
        // This visibility is provisional; for example, orderNum 0 hides the badge. setInfo then
        // calls setOrderSatus, which replaces this choice for status 1 to 4.
        statusLayout.visibility = if (bean.orderNum > 0) View.VISIBLE else View.GONE
        addrView.text = bean.targetAddr
        orderNumView.text =
            String.format(AppContext.applicationContext.getString(R.string.hot_map_order_num), bean.orderNum)
        totalMileView.text = bean.totalMiles.toString()
        totalTimeView.text = bean.totalTime.toInt().toString()
    }

    /**
     * 显示订单状态
     */
    fun showStatus(level: HotMapOrderLevel) {
        // This only restyles the badge text and does not touch statusLayout visibility, so a
        // direct caller must make the layout visible itself.
        statusView.setBackgroundResource(level.bgResourceId)
        statusView.setTextColor(AppContext.applicationContext.color(level.textColorResourceId))
        statusView.text = level.desc
    }

    /**
     * Returning true consumes every touch that reaches this view, so taps on blank areas of the
     * panel do not fall through to views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    fun interface OnGoNavigationListener {
        fun onNavigate(latLon: DZLatLon?)
    }
}
