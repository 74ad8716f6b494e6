/*
 * Binds one bill record row: title, signed amount, formatted date, status text and colour, and the
 * expand arrow. setType decides which of the status view and arrow are shown. setStatus then fills
 * the status text from the type, trade status and risk info, and bind picks the arrow icon from
 * isExpand. The datas list from the adapter lets the holder hide its follow line when it is the
 * final row, and init passes the holder to its click listener.
 */
package com.torrofen.spcar.app.module.bill.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.evtarix.base.driver.bean.BillListBean
import com.evtarix.base.driver.bean.BillListBean.BillsBean
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.R
import unnamed.AppContext
import unnamed.BillItemClickListener
import unnamed.BillSelectCallback
import unnamed.DateFormatter
import unnamed.NumberUtils
import unnamed.setOnSimpleClickListener
import unnamed.textColor
import unnamed.color

/**
 * 账单的ParentHolder
 *
 * @desc 账单明细的ParentHolder
 *
 */
class BillParentHolder(itemView: View, var datas: List<Any>) :
    BaseRecycleViewAdapter.BaseViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.tv_bill_main_title)
    private val dateView: TextView = itemView.findViewById(R.id.tv__bill_date)
    private val priceView: TextView = itemView.findViewById(R.id.tv_bill_price)
    private val statusView: TextView = itemView.findViewById(R.id.tv_bill_status)
    private val nextIcon: ImageView = itemView.findViewById(R.id.tv_next)
    private val followLine: View = itemView.findViewById(R.id.v_bill_follow_line)
    var expandedBill: BillsBean? = null
    var listener: BillSelectCallback? = null

    companion object {}

    init {
        itemView.setOnSimpleClickListener(block = BillItemClickListener(this))
    }

    fun bind(data: BillsBean, listener: BillSelectCallback?) {
        this.listener = listener
        this.expandedBill = data
        titleView.text = data.name
        setType(data)
        setDate(data)
        setAmount(data)
        setStatus(data)
        nextIcon.setImageResource(if (data.isExpand) R.mipmap.icon_pick_up else R.mipmap.icon_next)
        // 如果不是 展开 的item，也不是最后一个item，显示 followLine
        followLine.visibility =
            if (data.isExpand) View.GONE else
                if (isLastItem(data)) View.GONE else View.VISIBLE

    }

    /**
     * Compares by identity, so only the very same object at the final index counts; in a 5-item
     * list only index 4 returns true, and an equal copy elsewhere does not.
     */
    private fun isLastItem(data: BillsBean): Boolean {
        val size = datas.size
        for (i in 0 until size) {
            if (datas[i] === data && i == datas.size - 1) {
                return true
            }
        }
        return false
    }

    private fun setDate(bean: BillsBean) {
        try {
            // A null parse result is turned into an exception, so it takes the same fallback path
            // as a parse error.
            val date =
                DateFormatter.parse(
                    bean.createTime,
                    DateFormatter.FORMAT_YMDHMS
                )
                    ?: throw NullPointerException()
            dateView.text =
                DateFormatter.format(
                    date,
                    DateFormatter.FORMAT_MMDDHHMM_CN_EL
                )

        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback shows the raw createTime string unformatted.
            dateView.text = bean.createTime
        }
    }

    private fun setType(bean: BillsBean) {
        // Reward and deduction types show the arrow but no status, and WITHDRAWAL and ORDER_EARN
        // show both. Any other type hides the status and makes the arrow invisible while it still
        // takes up space.
        when (bean.type) {
            "REWARD", "REDUCE", "ComplainReduce", "ComplainRefund", "ORDER_REDUCE" -> {
                setStatusAndArrowVisibility(View.GONE, View.VISIBLE)
                return
            }

            "WITHDRAWAL", "ORDER_EARN" -> {
                setStatusAndArrowVisibility(View.VISIBLE, View.VISIBLE)
                return
            }
        }
        setStatusAndArrowVisibility(View.GONE, View.INVISIBLE)
    }

    fun setStatus(bean: BillsBean) {
        // Any bill carrying risk info stops here. Only ORDER_EARN gets the order-abnormal warning,
        // and other types get no status text update.
        if (bean.orderRiskInfo != null) {
            if (bean.type == "ORDER_EARN")
                setStatusText("订单异常", R.color.color_warning)
            return
        }

        var statusString = ""
        val incomeStatus = bean.tradeStatus
        // While in progress, ORDER_EARN reads as crediting and WITHDRAWAL as processing; other
        // types get an empty string.
        if (incomeStatus == BillListBean.TRADE_ING) {
            if (bean.type == "ORDER_EARN")
                statusString = "入账中"
            else if (bean.type == "WITHDRAWAL") {
                statusString = "处理中"
            }
            setStatusText(statusString, R.color.color_80black)
        } else if (incomeStatus == BillListBean.TRADE_SUCCESS) {
            if (bean.type == "ORDER_EARN")
                statusString = "已入账"
            else if (bean.type == "WITHDRAWAL") {
                statusString = "提现成功"
            }
            setStatusText(statusString, R.color.color_80black)
        } else if (incomeStatus == BillListBean.TRADE_FAOLURE) {
            if (bean.type == "WITHDRAWAL") {
                statusString = "提现失败"
            }
            setStatusText(statusString, R.color.color_remind)
        }
    }


    fun setAmount(bean: BillsBean) {
        // Only an exact "OUT" gets the minus sign and black colour; any other value, null
        // included, is shown as income with a plus sign.
        if (bean.inOutStatus == "OUT") {
            priceView.text =
                "-" + NumberUtils
                    .formatCents(
                        bean.amount
                    )
            priceView.textColor(AppContext.applicationContext.color(R.color.color_black
                )
            )
        } else {
            priceView.text =
                "+" + NumberUtils
                    .formatCents(
                        bean.amount
                    )
            priceView.textColor(AppContext.applicationContext.color(R.color.color_master
                )
            )
        }
    }

    /**
     * 设置右侧状态view和箭头view的显隐
     */
    private fun setStatusAndArrowVisibility(statusVisibility: Int, arrowVisibility: Int) {
        statusView.visibility = statusVisibility
        nextIcon.visibility = arrowVisibility
    }

    /**
     * 设置status的文字
     * @param text 需要显示的文字
     */
    private fun setStatusText(text: String, @ColorRes colorId: Int) {
        statusView.text = text
        statusView.textColor(AppContext.applicationContext.color(colorId
            )
        )
    }

    /**
     * 从列表中找到已展开的账单
     * @return 已展开的账单，如果不存在则返回 null
     */
    fun findExpandedBill(list: List<Any>): BillsBean? {
        for (i in list) {
            if (i is BillsBean && i.isExpand) {
                return i
            }
        }
        return null
    }
}
