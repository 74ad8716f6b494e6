/*
 * Adapts a mixed list of order entries for a RecyclerView. Entries with a non-null type render as
 * group headers that show that type text, and all others render as order rows. A row shows
 * departure time, origin, destination and status text, a price section that depends on status, tag
 * chips including an added dynamic-rate tag, and a status colour. mDatas and mContext come from
 * BaseRecycleViewAdapter.
 */
package com.torrofen.spcar.app.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtarix.base.driver.bean.Tag
import com.evtarix.base.driver.model.OrderList
import com.evtarix.base.driver.widget.TagContainer
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.AutoSizeTextView
import com.torrofen.spcar.app.view.TagButton
import unnamed.DateFormatter
import unnamed.NumberUtils
import unnamed.OrderStatus
import unnamed.textColor
import unnamed.color

class OrderListAdapter(datas : ArrayList<OrderList.OrderListItem>) : BaseRecycleViewAdapter<OrderList.OrderListItem, BaseRecycleViewAdapter.BaseViewHolder>(datas) {

    companion object {
        /**
         * View type returned for header entries; rows use the base class's getItemViewType result.
         */
        const val TYPE_GROUP = 1
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_GROUP -> GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_order_list_group, null))
            else -> ContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_order_list, null))
        }
    }

    override fun getItemViewType(position: Int): Int {

        // A non-null type marks a header, and onBindViewHolder uses the same string as the header
        // label. A null element here throws.
        val bean = mDatas[position]!!

        return when (bean.type) {
            null -> super.getItemViewType(position)
            else -> TYPE_GROUP
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        when(getItemViewType(position)) {
            TYPE_GROUP -> (holder as GroupViewHolder).tvGroup.text = mDatas[position]!!.type
            else -> {

                val item = mDatas[position]!!
                val contentVH = holder as ContentViewHolder
                // The divider shows on position 0 and whenever the previous entry is also a row,
                // and it is hidden right after a header. For example, with a header at 0 and rows
                // at 1 and 2, row 1 hides the line and row 2 shows it.
                if (position < 1 || getItemViewType(position) == getItemViewType(position - 1)) {
                    contentVH.vLine.visibility = View.VISIBLE
                } else {
                    contentVH.vLine.visibility = View.GONE
                }

                val sdf = DateFormatter
                // departureTime must be non-null and parseable by DateFormatter; a null parse
                // result throws at date!!.
                val date = sdf.parse(item.departureTime!!)
                // Today's orders show "今天" plus the FORMAT_HM time, and other days use
                // FORMAT_MMDDHHMM_CN_EL.
                contentVH.tvTime.text = if (sdf.isToday(date!!.time)) {
                    "今天 ${sdf.format(date, sdf.FORMAT_HM)}"
                } else {
                    sdf.format(date, sdf.FORMAT_MMDDHHMM_CN_EL)
                }

                contentVH.tvStart.text = item.originName
                contentVH.tvEnd.text = item.destinationName
                contentVH.tvOrderStatus.text = OrderStatus.getProgressText(item.status)

                val status = item.status
                // The price shows for waiting-to-pay, paid and finished orders. Canceled orders
                // show it only when orderPrice is above 0, and every other status hides it. Each
                // branch sets visibility explicitly because the holder may be recycled from
                // another row.
                when {
                    status == OrderStatus.WaitPay.statusEN -> {
                        contentVH.rlMoney.visibility = View.VISIBLE
                        contentVH.tvMoney.text = NumberUtils.formatCents(item.orderPrice)
                    }
                    status == OrderStatus.Paid.statusEN -> {
                        contentVH.rlMoney.visibility = View.VISIBLE
                        contentVH.tvMoney.text = NumberUtils.formatCents(item.orderPrice)

                    }
                    status == OrderStatus.Finished.statusEN -> {
                        contentVH.rlMoney.visibility = View.VISIBLE
                        contentVH.tvMoney.text = NumberUtils.formatCents(item.orderPrice)

                    }
                    status == OrderStatus.PassengerCanceled.statusEN||status == OrderStatus.DriverCanceled.statusEN -> {
                        if (item.orderPrice > 0) {
                            contentVH.rlMoney.visibility = View.VISIBLE
                            contentVH.tvMoney.text = NumberUtils.formatCents(item.orderPrice)
                        } else {
                            contentVH.rlMoney.visibility = View.GONE
                        }
                    }

                    else -> contentVH.rlMoney.visibility = View.GONE
                }

                // A fresh list, so adding the dynamic-rate tag leaves item.tags untouched.
                val realTags = ArrayList<Tag>()
                item.tags?.also { realTags.addAll(it) }
                //补充动态费率tag
                if (item.driverDynamicRate > 1) {
                    realTags.add(Tag(mContext!!.getString(R.string.dynamic_label),"Normal"))
                }


                // Both branches call removeAllViews because a recycled holder would otherwise keep
                // the previous order's chips.
                if (realTags.isEmpty()){
                    contentVH.tcr_tag.visibility = View.GONE
                    contentVH.tcr_tag.removeAllViews()
                } else {
                    contentVH.tcr_tag.visibility = View.VISIBLE
                    contentVH.tcr_tag.removeAllViews()
                    for (tag in realTags) {
                        // Any tag whose name equals the dynamic label string gets
                        // "moving_dynamicRate", including one that came from item.tags with that
                        // name. All others get "list".
                        val tagPurpose =
                                when (TextUtils.equals(
                                        tag.name,
                                        mContext!!.getString(R.string.dynamic_label)
                                )) {
                                    true -> "moving_dynamicRate" //动态加价
                                    false -> "list"
                                }
                        contentVH.tcr_tag.addView(TagButton(mContext!!, tag.name, tagPurpose))
                    }
                }


                //根据不同订单需要改变的颜色
                when {
                    // In-progress and waiting-to-pay statuses use the remind colour.
                    status == OrderStatus.Accepted.statusEN || status == OrderStatus.SetOut.statusEN || status == OrderStatus.Arrived.statusEN || status == OrderStatus.Charging.statusEN ||
                            status == OrderStatus.TripEnd.statusEN || status == OrderStatus.WaitPay.statusEN -> {

                        contentVH.tvOrderStatus.textColor(mContext!!.color(R.color.color_remind))
                    }
                    status == OrderStatus.PassengerCanceled.statusEN || status == OrderStatus.DriverCanceled.statusEN ||status == OrderStatus.Paid.statusEN ||status == OrderStatus.Finished.statusEN -> {
                        // Paid or finished orders that carry risk info replace the status text set
                        // earlier with the order-error string in the warning colour. Cancellations
                        // and paid or finished orders without risk info use color_60black.
                        if ((item.status == OrderStatus.Paid.statusEN || item.status == OrderStatus.Finished.statusEN) && item.orderRiskInfo != null) {
                            contentVH.tvOrderStatus.text = mContext!!.getString(R.string.order_error)
                            contentVH.tvOrderStatus.textColor(mContext!!.color(R.color.color_warning))
                        } else {
                            contentVH.tvOrderStatus.textColor(mContext!!.color(R.color.color_60black))
                        }
                    }
                    else->contentVH.tvOrderStatus.textColor(mContext!!.color(R.color.color_60black))

                }

            }

        }

    }

    /**
     * Each id must exist in layout_item_order_list; a missing one fails when the holder is built,
     * since the fields are non-null.
     */
    inner class ContentViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val vLine: View = itemView.findViewById<View>(R.id.vLine) as View
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvOrderStatus: TextView = itemView.findViewById(R.id.tvOrderStatus)
        val tvStart: TextView = itemView.findViewById(R.id.tvStart)
        val tvEnd: TextView = itemView.findViewById(R.id.tvEnd)
        val rlMoney: RelativeLayout = itemView.findViewById(R.id.rlMoney)
        val tvMoney: AutoSizeTextView = itemView.findViewById(R.id.tvMoney)
        val tcr_tag: TagContainer = itemView.findViewById(R.id.tcr_tag)
    }

    /**
     * Holder for layout_item_order_list_group, which only shows the group label.
     */
    inner class GroupViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val tvGroup: TextView = itemView.findViewById(R.id.tvGroup)
    }
}
