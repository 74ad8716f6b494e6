/*
 * Vehicle binding record whose ids, city code and vehicle fields all default to null.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep

@Keep
class BindVehicleModel {
    var id: Int? = null
    var companyId: Int? = null
    var cityCode: String? = null
    var vehicleNumber: String? = null
    var moduleNumber: String? = null
    var mirrorPhone: Int? = null
}
