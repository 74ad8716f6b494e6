/*
 * Driver profile holding identity, company, login status and vehicle fields, with nested vehicle
 * and auth image records and a list of auth review logs. toJson turns the whole object into a
 * string through JsonConverter.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.JsonConverter

@Keep
class DriverInfoModel : Serializable {

    var id: Int = 0
    var name: String? = null
    var phone: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    var companyId: Int = 0
    var companyName: String? = null
    var vehicleNumber: String? = null
    var idCard: String? = null
    var productType: String? = null
    var drivingLicenceCard: String? = null
    var valid: Int = 0
    var registrationTime: String? = null
    var appLoginStatus: Int = 0
    var appLastLoginTime: String? = null
    var mirrorLoginStatus: Int = 0
    var mirrorLastLoginTime: String? = null
    var vehicleId: String? = null

    var vehicleDTO: DriverPicInfoModel? = null

    var driverAuthImageDTO: DriverPhotoInfoModel? = null

    var driverAuthApplyLogs: List<DriverAuthApplyLogs>? = null

    @Keep
    inner class DriverAuthApplyLogs : Serializable {

        var descriptions: String? = null
        var fieldName: String? = null
        var valid: Int = 0
        var reason: String? = null
    }


    fun toJson(): String {
        // A new converter is built on every call.
        val nineJson = JsonConverter()
        return nineJson.convert(this).toString()
    }

}
