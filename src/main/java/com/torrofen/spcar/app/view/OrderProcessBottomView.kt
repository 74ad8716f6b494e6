/*
 * Bottom panel for an order in progress. Depending on the status, it shows either the pickup and
 * drop-off addresses or the running trip figures, above a slide control that the driver drags to
 * move the order on. setOrderStatus has to run before the slider can be unlocked, because the
 * unlock callback reports the stored status to the OnStatusChangeListener. The call button reports
 * onAdvance through that same listener. setData fills in the addresses and setTripInfo the price,
 * mileage and time, whatever the current status.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtarix.base.driver.bean.OrderInfoBean
import com.torrofen.spcar.app.R
import unnamed.AppContext
import unnamed.OrderStatus
import unnamed.setOnSimpleClickListener
import unnamed.dip2px

class OrderProcessBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var itemView: View
    private lateinit var mCurrentStatus: OrderStatus
    private var slideLock: SlideLockView

    private var addrInfoView: View // 地址信息布局view
    private var tripPriceInfoView: View // 行程里程计时view

    private var startAddrView: TextView // 开始地址
    private var endAddrView: TextView // 结束地址

    private var totalPriceView: TextView // 总价
    private var totalMileView: TextView // 总里程
    private var totalTimeView: TextView // 总时间

    private var callPassengerView: ImageView // 打电话键

    private var statusListener: OnStatusChangeListener? = null

    init {
        // The layout is inflated without attaching and then added by hand, so itemView is the
        // layout's own root rather than this view.
        itemView =
            LayoutInflater.from(context).inflate(R.layout.view_map_bottom, this, false)
        addView(itemView)
        slideLock = itemView.findViewById(R.id.orderSlideLock)
        addrInfoView = itemView.findViewById(R.id.include_addr_info)
        tripPriceInfoView = itemView.findViewById(R.id.include_trip_price_info)

        totalPriceView = itemView.findViewById(R.id.tv_total_price)
        totalMileView = itemView.findViewById(R.id.tv_total_mile)
        totalTimeView = itemView.findViewById(R.id.tv_total_time)

        startAddrView = itemView.findViewById(R.id.tv_start_addr)
        endAddrView = itemView.findViewById(R.id.tv_end_addr)

        // 点击打电话按钮
        callPassengerView = itemView.findViewById(R.id.iv_call_passenger)
        // The phone button does not dial here; it only notifies the listener through onAdvance.
        callPassengerView.setOnSimpleClickListener {
            statusListener?.onAdvance()
        }

        slideLock.setOnSlideLockOpenListener(object : SlideLockView.OnSlideLockOpenListener {
            override fun onSlideUnlocked() {
                // This reports the status that was shown when the slide completed, not a next
                // status, so the listener decides what follows.
                statusListener?.onStatusChanged(mCurrentStatus)
            }
        })


        // Placeholder figures give the trip panel text before the first update; "00.00" also
        // satisfies the dot split in setTotalPrice.
        setTripInfo("00.00","0.0", "00:00:00")
    }



    private fun setTotalPrice(price: String) {
        val spannable = SpannableStringBuilder(price).apply {
            val size28 = AppContext.applicationContext.dip2px(28f).toInt()
            val size18 = AppContext.applicationContext.dip2px(18f).toInt()
            // Text before the first dot gets the larger pixel size from dip2px(28), and the dot
            // plus decimals get the smaller one. For "00.00", dotindex is 2, so characters 0–2 are
            // large and 2–5 are small.
            var dotindex = price.indexOf(".")
            setSpan(
                AbsoluteSizeSpan(size28),
                0,
                dotindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(size18),
                dotindex,
                price.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        totalPriceView.text = spannable
    }

    override fun onTouchEvent(event:MotionEvent?):Boolean{
        // Consuming every touch that reaches the panel keeps it from passing to views behind it.
        return true
    }


    fun setData(orderInfoBean: OrderInfoBean?){
        // A null bean or a missing place name shows an empty string.
        startAddrView.text = orderInfoBean?.origin?.name?: ""
        endAddrView.text = orderInfoBean?.destination?.name?: ""
    }

    fun setOnStatusChangeListener(listener: OnStatusChangeListener) {
        this.statusListener = listener
    }

    fun setOrderStatus(status: OrderStatus) {
        mCurrentStatus = status
        // The thumb goes back to the start on every status change, so a completed slide does not
        // stay at the end.
        slideLock.resetToStart()
        // Accepted and Arrived show the addresses, and Charging shows the trip figures. Any other
        // status keeps the panels and caption as they were, and only the thumb is reset.
        when (status) {
            OrderStatus.Accepted -> {
                addrInfoView.visibility = View.VISIBLE
                tripPriceInfoView.visibility = View.GONE

                slideLock.setDescribe(context.getString(R.string.bottom_bt_arrive_start_address))
            }
            OrderStatus.Arrived -> {
                addrInfoView.visibility = View.VISIBLE
                tripPriceInfoView.visibility = View.GONE
                slideLock.setDescribe(context.getString(R.string.bottom_bt_passenger_geton_bus))
            }
            OrderStatus.Charging -> {
                addrInfoView.visibility = View.GONE
                tripPriceInfoView.visibility = View.VISIBLE
                slideLock.setDescribe(context.getString(R.string.bottom_bt_arrive_end_address))
            }
            else -> {
            }
        }

    }

    fun setTripInfo(totalPrice: String, totalMile: String, totalTime: String) {

        setTotalPrice(totalPrice)

        // meter_total_mile and meter_total_time are format strings that receive the given text
        // unchanged.
        totalMileView.text = String.format(
            AppContext.applicationContext.getString(R.string.meter_total_mile), totalMile)
        totalTimeView.text = String.format(AppContext.applicationContext.getString(R.string.meter_total_time), totalTime)
    }

    interface OnStatusChangeListener {
        fun onAdvance()
        fun onStatusChanged(status: OrderStatus)
    }




}
