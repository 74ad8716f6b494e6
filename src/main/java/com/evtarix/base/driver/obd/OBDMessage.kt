/*
 * Holds one OBD vehicle reading tagged with a request action and id, with every reading kept as a
 * string; it can be serialized to JSON through JsonConverter and printed with all its fields.
 */
package com.evtarix.base.driver.obd

import androidx.annotation.Keep
import unnamed.JsonConverter
import unnamed.ObdConstants

@Keep
data class OBDMessage constructor(
    //OBD请求的action
    var action: String,
    //OBD请求的ID
    var id: Int,
    //车机识别码
    var vin: String,
    //累计里程
    var mile: String,
    //瞬时车速
    var speed: String,
    //剩余油量
    var oil: String,
    //安全气囊状态
    var airbagStatus: String,
    //车辆故障码
    var errorCode: String,
    //刹车踏板状态
    var brakepedal: String,
    //当前挡位
    var gearposition: String,
    //数据是否有效
    var dataValid: String = ObdConstants.DATA_VALID
) {
    /**
     * The no-arg constructor gives empty strings, id -1 and the valid-data flag, so an instance
     * can be filled in field by field.
     */
    constructor() : this("", -1, "", "", "", "", "", "", "", "", ObdConstants.DATA_VALID)

    fun toJsonString(): String {
        return JsonConverter().toJson(this)
    }

    override fun toString(): String {
        return "OBDMessage(action='$action', id=$id, vin='$vin', mile='$mile', speed='$speed', oil='$oil', " +
                "airbagStatus='$airbagStatus', errorCode='$errorCode', brakepedal='$brakepedal', " +
                "gearposition='$gearposition', dataValid='$dataValid')"
    }
}
