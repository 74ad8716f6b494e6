/*
 * Request body for a navigation-path event on an order, combining the event type, the current
 * location fix and nullable route data whose road-condition entries point into the encoded
 * polyline. @Keep on each class stops code shrinking from removing or renaming it.
 */
package com.evtarix.base.driver.bean.request

import androidx.annotation.Keep

@Keep
data class NavigationPathRequest(
    /**
     * 导航数据
     */
    var data: Data?,

    /**
     *  事件类型
     */
    var eventType: String,

    /**
     * 定位
     */
    var loc: Loc,

    /**
     * 订单id
     */
    var orderId: String
) {

    @Keep
    data class Data(
        /**
         * 剩余距离（米）
         */
        var distance: Int,

        /**
         * 剩余时间（秒）
         */
        var duration: Int,

        /**
         * Polyline点列表，用于轨迹绘制
         */
        var polyline: String,

        /**
         * 路况列表
         */
        var roadConditions: List<RoadConditions>
    )

    @Keep
    data class Loc(
        /**
         * 方向
         */
        var direction: Double,

        /**
         * 纬度
         */
        var latitude: Double,

        /**
         * 经度
         */
        var longitude: Double,

        /**
         * 毫秒值时间戳
         */
        var timeStamp: Long
    )

    /**
     * Each entry's polyline_idx holds coordinate indices into the polyline string of the same
     * Data, so both must come from the same route.
     */
    @Keep
    data class RoadConditions(
        /**
         * 拥堵状态
         */
        var level: Int,

        /**
         * 数组，值为polyline属性的坐标索引
         */
        var polyline_idx: List<Int>
    )
}
