/*
 * Shows a grab-order preview. setOrderInfo fills in the distance, the start and end addresses and
 * the dynamic-rate icon from an order, then calls setTags to rebuild the tag list in the
 * TagFlowLayout.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtarix.base.common.model.OrderPreviewBean
import com.torrofen.spcar.app.R
import com.zhy.view.flowlayout.TagFlowLayout
import unnamed.AppContext
import unnamed.ManualGrabTagAdapter

/**
 *接单抢单信息
 */
class ManualGrabOrderInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var totalMileView: TextView
    private var startAddrView: TextView
    private var endAddrView: TextView
    var tagFlowLayout: TagFlowLayout
    private var dynamicRateIcon: ImageView

    /**
     * It is declared before init, and property initializers and init blocks run in source order,
     * so it is already set when the layout is inflated.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        val view = inflater.inflate(R.layout.view_manual_grab_order, this, true)
        totalMileView = view.findViewById(R.id.tv_total_mile)
        startAddrView = view.findViewById(R.id.tv_start_addr)
        endAddrView = view.findViewById(R.id.tv_end_addr)
        tagFlowLayout = view.findViewById(R.id.flow_tag)
        dynamicRateIcon = view.findViewById(R.id.iv_dynamic)
    }

    /**
     * 设置订单信息
     */
    fun setOrderInfo(orderInfo: OrderPreviewBean.OrderInfo) {
        // The distance is divided by 1000, and the result's toString is placed into the
        // grab_total_mile format string.
        totalMileView.text = String.format(
            AppContext.applicationContext.getString(
                R.string.grab_total_mile
            ), ((orderInfo.distance / 1000).toString())
        )
        // A missing origin or name writes an empty string, which clears text left from an earlier
        // order.
        startAddrView.text = orderInfo.origin?.name ?: ""
        endAddrView.text = orderInfo.destination?.name ?: ""
        // The check is strictly greater than 1, so a rate of exactly 1 hides the icon.
        dynamicRateIcon.visibility = if (orderInfo.driverDynamicRate > 1) View.VISIBLE else View.GONE
        setTags(orderInfo.tags)
    }

    /**
     * 设置订单标签
     */
    fun setTags(tags: List<OrderPreviewBean.Tag>) {

        // Each call builds a new adapter and replaces the previous one.
        tagFlowLayout.adapter =
            ManualGrabTagAdapter(this, tags, tags)
    }
}
