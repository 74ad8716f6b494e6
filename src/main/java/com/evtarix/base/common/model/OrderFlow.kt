/*
 * Pairs an order's type, id, status and message in an immutable holder whose toString lists all
 * four. It also keeps a shared set of status labels for the steps of an order, from waiting for
 * confirmation through metering to payment and push.
 */
package com.evtarix.base.common.model

import androidx.annotation.Keep

@Keep
class OrderFlow(val orderType: String, val orderId: String, val orderStatus: String, val message: String) {
    override fun toString(): String {
        return "OrderFlow(orderType=$orderType, orderId=$orderId, orderStatus=$orderStatus, message=$message)"
    }

    companion object {
        lateinit var WAITING_CONFIRM : String //等待确认
        lateinit var CONFIRMED : String//已经被确认
        lateinit var ARRIVE_START_PLACE : String//到达上车地点
        lateinit var GOT_CUSTOMER : String//接到乘客
        lateinit var START_METER : String//开始计价
        lateinit var CONTINUE_METER : String//继续计价
        lateinit var END_METER : String//结束计价
        lateinit var END_ROUTE : String//行程结束
        lateinit var PAY_LUQIAOFEI : String//路桥费支付
        lateinit var PAY_ONLIINE : String //线上支付
        lateinit var PAY_OFFLINE : String//线下支付
        lateinit var PAY_FINISH : String//支付完成
        lateinit var PUSH_FLOW : String//推送流转

        /**
         * Runs once, when the companion is first used, and fills every lateinit label, so a label
         * read through the companion is always set. The labels stay var, so any code can reassign
         * one for every reader.
         */
        init {
            WAITING_CONFIRM = "等待确认" //等待确认
            CONFIRMED = "订单已经被确认"//已经被确认
            ARRIVE_START_PLACE = "到达上车地点"//到达上车地点
            GOT_CUSTOMER = "接到乘客"//接到乘客
            START_METER = "开始计价"//开始计价
            CONTINUE_METER = "继续计价"//继续计价
            END_METER = "结束计价"//结束计价
            END_ROUTE = "行程结束"//行程结束
            PAY_LUQIAOFEI = "路桥费支付" //路桥费支付
            PAY_ONLIINE = "线上支付" //线上支付
            PAY_OFFLINE = "线下支付"//线下支付
            PAY_FINISH = "支付完成"//支付完成
            PUSH_FLOW = "推送流转"//推送流转
        }
    }
}
