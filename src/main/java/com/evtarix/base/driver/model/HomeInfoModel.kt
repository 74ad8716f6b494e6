/*
 * Holds a driver's home-screen data in four nullable, serializable sections: account earnings,
 * profile, order counts and a notice count. @Keep on each class stops shrinking from renaming or
 * removing them.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class HomeInfoModel : Serializable {
    var account: AccountInfo? = null
    var profile: Profile? = null
    var order: OrderInfo? = null
    var sys: Sys? = null

    /**
     * Returns true only when profile is present and prohibitFlag is exactly 1. A null profile or
     * any other flag value gives false.
     */
    fun isProHiBit(): Boolean = profile?.prohibitFlag == 1

    @Keep
    data class AccountInfo(var profitToday: Int, var withdrawableAmount: Int) : Serializable


    @Keep
    data class Profile(
        var appPhone: String,
        var cityCode: String,
        var headImageUrl: String?,
        var hsjPhone: String,
        var name: String?,
        var productType: String,
        var rideTypeId: String,
        var rideTypeName: String,
        var vehicleNumber: String,
        var driverId: String,
        var workStatus: String?,
        var buttonHideFlag: Boolean,
        var prohibitFlag: Int, //是否被禁止
        var prohibitMsg: String
    ) : Serializable


    @Keep
    data class OrderInfo(var finishedCountToday: Int, var processingCount: Int) : Serializable

    @Keep
    data class Sys(var noticeCount: Int) : Serializable
}
