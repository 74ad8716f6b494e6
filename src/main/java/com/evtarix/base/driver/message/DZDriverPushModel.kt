/*
 * Holds one driver push message: envelope fields for type, message id, channel and time to live,
 * plus an optional BizData payload describing an order or a notice. Both classes are Serializable
 * and marked @Keep, so shrinking leaves their names intact.
 */
package com.evtarix.base.driver.message

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DZDriverPushModel : Serializable {
    /**
     * These are plain vals, not const, so each is read through a getter; they hold expected values
     * for type, grabMode and serviceMode.
     */
    companion object {
        val TYPE_NOTIFICATION = "notification"
        val TYPE_MESSAGE = "message"

        val GRAB_MODE_MANUAL = "MANUAL"
        val GRAB_MODE_AUTO = "AUTO"

        val SERVICE_MODE_INSTANT = "INSTANT"
    }

    var type: String? = null

    var msgId: String? = null

    var pushChannel: String? = null

    var timeToLive: Int = 0

    var bizType: String? = null

    var bizData: BizData? = null

    override fun toString(): String {
        return "DZDriverPushModel(type=$type, msgId=$msgId, pushChannel=$pushChannel, timeToLive=$timeToLive, bizType=$bizType, bizData=$bizData)"
    }

    @Keep
    class BizData : Serializable {

        var orderId: String? = null
        var grabMode: String? = null
        var serviceMode: String? = null
        var reason: String? = null
        var startLocation: String? = null
        var endLocation: String? = null
        var startAddr: String? = null
        var endAddr: String? = null
        /**
         * Nullable Int, so an absent fee stays null instead of 0.
         */
        var driverTotalFee: Int? = null
        var driverId: String? = null
        var message: String? = null
        var title: String? = null
        var content: String? = null


        override fun toString(): String {
            return "BizData(orderId=$orderId, grabMode=$grabMode, serviceMode=$serviceMode, reason=$reason, startLocation=$startLocation, endLocation=$endLocation, startAddr=$startAddr, endAddr=$endAddr, driverTotalFee=$driverTotalFee, driverId=$driverId, message=$message, title=$title, content=$content)"
        }

    }
}
