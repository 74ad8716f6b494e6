/*
 * Holds one booked order as a serializable data class with nested address and risk records; its
 * two helper methods classify the order by comparing valuationType against fixed string literals.
 */
package com.evtarix.base.driver.bean

import android.text.TextUtils
import androidx.annotation.Keep
import java.io.Serializable

/**
 * 预约单信息bean
 */
@Keep
data class BookOrderInfoBean(

    /**
     * 预估价格
     */
    var estimatePrice: Int,

    /**
     * 预估里程
     */
    var estimatedMileage: Int,

    /**
     * 计价方式：FIXED - 一口价，SYSTEM - 系统计价
     */
    var valuationType: String,

    /**
     * 预约单ID
     */
    var orderId: String,

    /**
     * 订单状态
     */
    var status: String,

    /**
     * 起点
     */
    var origin: Addrs?,

    /**
     * 目的地
     */
    var destination: Addrs?,

    /**
     * 订单创建时间
     */
    var createTime: String,

    /**
     * 发车时间
     */
    var departureTime: String,

    /**
     * 发车时间描述
     */
    var departureTimeDesc: String,

    /**
     * 订单价格
     */
    var orderPrice: Double,

    /**
     * 风险信息
     */
    var orderRiskInfo: RiskInfo?,

    /**
     * 司机动态费率
     */
    var driverDynamicRate: Double,

    var tags: ArrayList<Tag>? = null

):Serializable{

    /**
     * Returns true only when valuationType is exactly "FIXED"; the match is case-sensitive, so
     * "fixed" gives false.
     */
    fun isFixedPrice():Boolean{
        return TextUtils.equals("FIXED",valuationType)
    }

    /**
     * Uses the same comparison against "SYSTEM"; a valuationType matching neither literal makes
     * both helpers return false.
     */
    fun isSystemPrice():Boolean{
        return TextUtils.equals("SYSTEM",valuationType)
    }

    /**
     * Stores the point's coordinates as lat and lng doubles alongside its address and name
     * strings.
     */
    @Keep
    data class Addrs(
        var address: String,
        var lat: Double,
        var lng: Double,
        var name: String
    ):Serializable

    /**
     * Must stay Serializable because the enclosing bean implements Serializable and holds an
     * instance in orderRiskInfo.
     */
    @Keep
    data class RiskInfo(
        var duration: Int,
        var processMethod: String,
        var processRemark: String,
        var processStatus: String,
        var reduceAmount: Int,
        var riskRemark: String,
        var riskType: String
    ):Serializable
}
