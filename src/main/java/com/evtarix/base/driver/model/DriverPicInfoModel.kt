/*
 * Vehicle details and document image URLs, nested in DriverInfoModel as vehicleDTO; only id is
 * non-null, defaulting to 0, and every other field is a nullable string.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DriverPicInfoModel : Serializable {

    var id: Int = 0
    var licenseNumber: String? = null
    var vehicleType: String? = null
    var groupImageUrl: String? = null
    var colourName: String? = null
    var vehicleNumber: String? = null
    var rideTypeName: String? = null
    var brandName: String? = null
    var transportLicenseImageUrl: String? = null
    var productType: String? = null
    var rideTypeId: String? = null
    var vehicleTypeId: String? = null
    var licenseImageUrl: String? = null
    var vehicleBodyImageUrl: String? = null
    var licenseSecondImageUrl: String? = null

}
