/*
 * Models one page of a driver's bill list: the entries, two counts, and the offset for the next
 * page. Each entry may carry a charge breakdown, withdrawal progress steps and risk-control
 * details, and its companion holds string codes for trade states, bill categories and entry types.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class BillListBean(
        val bills: ArrayList<BillsBean>?,
        val counts: Int,
        val left: Int,
        val nextOffset: Int
) {
    @Keep
    data class BillsBean(
            val orderId: String?,
            val amount: Int,
            val createTime: String,
            val inOutStatus: String,
            val name: String,
            val type: String,
            val orderCharge: OrderChargeBean?,
            val remark: String?,
            val refundAmount: Int?,
            val refundStatus: String?,
            val refundType: String?,
            val tradeStatus: String,
            val withdrawalProgresses: ArrayList<WithdrawalProgressesBean>?,
            val orderRiskInfo: OrderRiskInfoRespBean?,
            val withdrawalId: String?,
            var isExpand: Boolean = false,
            var ID: Int
    ) {
        @Keep
        data class OrderChargeBean(
                val tripAmount: Int,
                val parkFee: Int,
                val tollFee: Int
        )

        @Keep
        data class WithdrawalProgressesBean(
                val account: String,
                val checkStatus: String,
                val createTime: String,
                val orgName: String
        )

        @Keep
        data class OrderRiskInfoRespBean(
                val createTime: String,
                val deductAmount: Int,
                val orderId: String,
                val processMethod: String,
                val processRemark: String,
                val processStatus: String,  // 风控单处理状态
                val processTime: String,
                val riskReason: String,
                val riskRemark: String,
                val riskType: String // 风控类型
        )

    }

    companion object {

        /**
         * These codes are var, so any reassignment changes them for all code that reads them.
         */
        var TRADE_ING = "TRADING"//交易中
        var TRADE_SUCCESS = "SUCCESS"//交易成功
        var TRADE_FAOLURE = "FAILURE"// 交易失败

        var BILLTYPE_ALL = "ALL"    //全部
        var BILLTYPE_INCOME = "INCOME"  //订单收入
        var BILLTYPE_WITHDRAWAL = "WITHDRAWAL"  //提现
        var BILLTYPE_REWARD = "REWARD"  //奖励
        var BILLTYPE_REDUCE = "REDUCE"  //扣款

        /**
         * REWARD and WITHDRAWAL repeat the values of BILLTYPE_REWARD and BILLTYPE_WITHDRAWAL, but
         * as compile-time constants.
         */
        const val ORDER_EARN = "ORDER_EARN"   //订单
        const val REWARD = "REWARD"   //奖励
        const val WITHDRAWAL = "WITHDRAWAL"   // 提现
        const val WITHDRAWAL_BROKERAGE = "WITHDRAWAL_BROKERAGE"   // 提现手续费
        /**
         * Mixed case, unlike the other codes, so case-sensitive string matching must use this
         * exact form.
         */
        const val COMPLAINREFUND = "ComplainRefund"   // 投诉退款
        const val WITHDRAWAL_BROKERAGE_REFUND = "WITHDRAWAL_BROKERAGE_REFUND"  //提现手续费退款
        const val WITHDRAWAL_REFUND = "WITHDRAWAL_REFUND"  //提现退款

        /**
         * Two separate deduction codes, both commented as deductions.
         */
        const val ORDER_REDUCE = "ORDER_REDUCE"  //扣款
        const val REDUCE = "REDUCE"  //扣款
        const val COMPLAINREDUECE = "ComplainReduce"   // 投诉扣款

    }

}
