/*
 * Driver authentication image URLs keyed by driverId, which defaults to 0 and leaves each URL null
 * until set.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DriverPhotoInfoModel : Serializable {

    var driverId: Int = 0
    var idCardFrontImageUrl: String? = null
    var idCardBackImageUrl: String? = null
    var drivingLicenseImageUrl: String? = null
    var qualificationImageUrl: String? = null
    var faceImageUrl: String? = null
    var headImageUrl: String? = null

}
