/*
 * Carries a driver's identity and ride context (ids, two phone numbers, city code, product type
 * and ride type) as nullable strings. It parcels all six fields in one fixed order and converts
 * them to a sparse JSON object. Unlike DeviceInfo, its toJsonObject may return null, and
 * DZMqttMessage.toJson uses that null to leave the "driver" key out entirely.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

import unnamed.JsonConvertible

@Keep
class DriverInfo(
    driverId: String?,
    appPhone: String?,
    hsjPhone: String?,
    cityCode: String?,
    productType: String?,
    rideType: String?
) : Parcelable, JsonConvertible {
    var driverId: String? = driverId              // 司机id
    var appPhone: String? = appPhone
    var hsjPhone: String? = hsjPhone
    var cityCode: String? = cityCode              // 城市code
    var productType: String? = productType        // 产品类型
    var rideType: String? = rideType

    constructor() : this("", "", "", "", "", "")

    // Only non-empty fields are written; returns null when nothing was written
    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject? {
        val `object` = JSONObject()
        // TextUtils.isEmpty is true for both null and empty strings, so either one skips the key.
        // For example, driverId "42", cityCode null and the rest empty gives {"driverId":"42"}.
        if (!TextUtils.isEmpty(driverId)) {
            `object`.put("driverId", driverId)
        }
        if (!TextUtils.isEmpty(appPhone)) {
            `object`.put("appPhone", appPhone)
        }
        if (!TextUtils.isEmpty(hsjPhone)) {
            `object`.put("hsjPhone", hsjPhone)
        }
        if (!TextUtils.isEmpty(cityCode)) {
            `object`.put("cityCode", cityCode)
        }
        if (!TextUtils.isEmpty(productType)) {
            `object`.put("productType", productType)
        }
        if (!TextUtils.isEmpty(rideType)) {
            `object`.put("rideType", rideType)
        }
        // An instance made with the no-argument constructor has all six fields empty, so it
        // reaches this branch and yields null.
        return if (`object`.length() > 0) {
            `object`
        } else {
            null
        }
    }

    /**
     * The write order driverId, appPhone, hsjPhone, cityCode, productType, rideType must match
     * readFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(driverId)
        dest.writeString(appPhone)
        dest.writeString(hsjPhone)
        dest.writeString(cityCode)
        dest.writeString(productType)
        dest.writeString(rideType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The placeholder empty strings are replaced at once by readFromParcel.
     */
    constructor(`in`: Parcel) : this("", "", "", "", "", "") {
        readFromParcel(`in`)
    }

    fun readFromParcel(`in`: Parcel) {
        driverId = `in`.readString()
        appPhone = `in`.readString()
        hsjPhone = `in`.readString()
        cityCode = `in`.readString()
        productType = `in`.readString()
        rideType = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<DriverInfo> {
        override fun createFromParcel(`in`: Parcel): DriverInfo {
            return DriverInfo(`in`)
        }

        override fun newArray(size: Int): Array<DriverInfo?> {
            return arrayOfNulls(size)
        }
    }
}
