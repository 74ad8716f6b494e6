/*
 * Serializable data holder for heat map bottom info: target address and location, order count,
 * mileage, duration, driver status and refresh time. It also carries a display type drawn from
 * HotmapTypes.
 */
package unnamed

import com.ixdevan.model.DZLatLon

import java.io.Serializable

/**
 * Java serialization also writes targetLocation, so a non-null DZLatLon must itself be
 * serializable.
 */
class TrackingInfo  : Serializable {
    //目标点地址描述
    var targetAddr: String = ""
    // 订单总数量
    var orderNum: Int = 0
    // 行驶里程
    var totalMiles: Double = 0.toDouble()
    // 时长
    var totalTime: Double = 0.toDouble()
    //目标地址经纬度
    var targetLocation : DZLatLon ?= null
    //热点图显示类型
    var hotType: Int = TYPE_NO_DETAIL_DATA
    // 司机状态
    var status : Int = 1
    //刷新时间
    var refreshTime : String = ""

    override fun toString(): String {
        return "HotmapBottomInfoModel(targetAddr='$targetAddr', orderNum=$orderNum, totalMiles=$totalMiles, totalTime=$totalTime, targetLocation=$targetLocation, hotType=$hotType, status=$status, refreshTime='$refreshTime')"
    }

    /**
     * These are plain Int vals rather than constants; hotType defaults to TYPE_NO_DETAIL_DATA,
     * which is 3.
     */
    companion object HotmapTypes {
        // 第一次登陆没有热点图
        val TYPE_FIRST_NO_HOT_MAP = 1
        // 第一次登陆有热点图
        val TYPE_FIRST_HAVE_HOT_MAP =2
        // 无明细数据
        val TYPE_NO_DETAIL_DATA = 3
        //普通
        val TYPE_NOMAL = 4
    }

}
