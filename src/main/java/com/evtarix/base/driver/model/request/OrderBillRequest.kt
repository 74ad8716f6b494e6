/*
 * Carries one order's fare breakdown as flat mutable fields. Fees are split several ways: by time
 * band (peak, night, normal) for both distance and time charges, between company and driver, and
 * into extras such as tips, parking, waiting, tolls, cancellation and long-distance fees.
 * Quantities such as mileage, duration, wait time and the per-band distances and times sit
 * alongside the fees. Apart from the String orderId and the Double dynamicRate, every field is an
 * Int, and each starts at zero, so anything the caller leaves unset stays 0.
 */
package com.evtarix.base.driver.model.request

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, so their names
 * stay fixed when serialized.
 */
@Keep
class OrderBillRequest {
    var orderId = ""

    /**
     * 里程费
     */
    var tripFee = 0

    /**
     * 基础费用
     */
    var startPrice = 0

    /**
     * 进出费
     */
    var highwayFee = 0

    /**
     * 公司总费用
     */
    var companyTotalFee = 0

    /**
     * 公司里程费
     */
    var companyTripFee = 0

    /**
     * 司机总费用
     */
    var driverTotalFee = 0

    /**
     * 司机里程费
     */
    var driverTripFee = 0

    /**
     * 动态调价费用
     */
    var dynamicFee = 0

    /**
     * 总费用(运营总费用)
     */
    var totalFee = 0

    /**
     * 司机分成
     */
    var driverShare = 0

    /**
     * 费用
     */
    var charges = 0

    /**
     * 公司动态费用
     */
    var companyDynamicFee = 0

    /**
     * 司机动态费用
     */
    var driverDynamicFee = 0

    /**
     * 动态费用倍率
     */
    var dynamicRate = 0.0

    /**
     * 长途费
     */
    var longDistanceFee = 0

    /**
     * 高峰时间费
     */
    var peakTimeFee = 0

    /**
     * 夜间费
     */
    var nightTimeFee = 0

    /**
     * 基础时间费
     */
    var normalTimeFee = 0

    /**
     * 高峰距离费用
     */
    var peakDistanceFee = 0

    /**
     * 夜间距离费用
     */
    var nightDistanceFee = 0

    /**
     * 基础距离费用
     */
    var normalDistanceFee = 0

    /**
     * 停车费
     */
    var parkFee = 0

    /**
     * 等待费
     */
    var waitFee = 0

    /**
     * 其他费用
     */
    var otherFee = 0

    /**
     * 最低消费
     */
    var minPrice = 0

    /**
     * 小费
     */
    var tips = 0

    /**
     * 超远距离里程
     */
    var longDistance = 0

    /**
     * 总基础距离费
     */
    var totalDistanceFee = 0

    /**
     * 高峰时间
     */
    var peakTime = 0

    /**
     * 夜间时间
     */
    var nightTime = 0

    /**
     * 常规时间
     */
    var normalTime = 0

    /**
     * 总基础时间费
     */
    var totalTimeFee = 0

    /**
     * 取消费用
     */
    var cancelFee = 0

    /**
     * 通道费用
     */
    var tollFee = 0

    /**
     * 高峰里程
     */
    var peakDistance = 0

    /**
     * 夜间里程
     */
    var nightDistance = 0

    /**
     * 正常里程
     */
    var normalDistance = 0

    /**
     * 旅途时间
     */
    var duration = 0

    /**
     * 等侯时间
     */
    var waitTime = 0

    /**
     * 里程
     */
    var mileage = 0
}
