/*
 * Holds system settings for the driver side: a list of name/url links, optional arrival and
 * end-trip distance limits, and a valuation period. The companion holds string keys for agreement,
 * help, about, withdrawal, valuation and order-acceptance pages. toJson turns the whole model into
 * a string.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.JsonConverter

@Keep
data class SysDataModel(
    var links: ArrayList<Link>,
    var distanceLimitDto: DistanceLimitDto?,
    var valuationPeriod: Int
) : Serializable {

    /**
     * The keys are var, so any code can reassign them at runtime and every later read sees the new
     * value.
     */
    companion object SysDataModelKeys {
        /**
         * 用户协议
         */
        var USER_AGREEMENT = "user_agreement"

        /**
         * 服务协议
         */
        var SERVICE_AGREEMENT = "service_agreement"

        /**
         * 帮助中心
         */
        var HELP_CENTER = "help_center"

        /**
         * 关于我们
         */
        var ABOUT_US = "about_us"

        /**
         * 提现说明
         */
        var WITHDRAWAL_INSTRUCTION = "withdrawal_instruction"

        /**
         * 查看提现进度
         */
        var WITHDRAWAL_PROGRESS = "withdrawal_progress"

        /**
         * 计价标准
         */
        var VALUATION_STANDARD = "valuation_standard"

        /**
         * 智能接单说明
         */
        var ACCEPT_ORDER_INSTRUCTION = "accept_order_instruction"
    }

    @Keep
    data class Link(
        var name: String,
        var url: String
    ) : Serializable

    @Keep
    data class DistanceLimitDto(
        var arriveDistanceLimit: Double,
        var endTripDistanceLimit: Double
    ) : Serializable

    /**
     * Creates a new JsonConverter on each call and returns the toString of its conversion of this
     * model.
     */
    fun toJson() = JsonConverter().convert(this).toString()
}
