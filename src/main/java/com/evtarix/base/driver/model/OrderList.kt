/*
 * Holds one page of order list data: the orders, a count, two integer counters, and a companion of
 * status string values. Each item carries route names and addresses, times, price, rate, tags and
 * optional risk info, all mutable and mostly nullable.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep
import com.evtarix.base.driver.bean.Tag
import java.util.ArrayList

@Keep
class OrderList{

    var left: Int = 0
    @Keep
    class OrderListItem{
        /**
         * Delegates to the no-arg constructor so property defaults apply first; createTime becomes
         * "9:30" only when the argument is omitted, while an explicit null stays null.
         */
        constructor(type: String? = null, createTime: String? = "9:30") : this() {
            this.type = type
            this.createTime = createTime
        }

        @Keep
        constructor()

        /**
         * As a data class, equality and copy use all ten fields.
         */
        @Keep
        data class OrderRiskInfo(
            var createTime: String?,
            var deductAmount: Int?, //扣费金额
            var orderId: String?,
            var processMethod: String?, //处理方法
            var processRemark: String?,//处理结果
            var processStatus: String?, //处理状态
            var processTime: String?, //处理时间
            var riskReason: String?, //风控事由
            var riskRemark: String?, //风控备注
            var riskType: String? //风控类型
        )

        var orderPrice: Int = 0
        var type : String? = null
        var createTime : String? = null
        var status : String? = null //状态
        var orderId : String? = null
        var departureTime : String? = null //时间
        var destinationAddress : String? = null//到达
        var destinationName : String? = null
        var driverDynamicRate : Double = 0.0 //费率
        var originAddress : String? = null //出发
        var tags : ArrayList<Tag>? = null
        var originName : String? = null
        var orderRiskInfo : OrderRiskInfo? = null

    }
    var nextOffset: Int = 0
    var counts = 0
    var orders = arrayListOf<OrderListItem>()
    companion object {
        var INTRIP = "InTrip"//行程中
        var FINISHED = "Finished"//已完成
        var WAITPAY = "WaitPay" //待支付
        var CANCELED = "Canceled" //已取消
    }

}
