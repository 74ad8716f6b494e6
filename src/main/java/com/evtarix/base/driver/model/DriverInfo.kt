/*
 * Carries a driver's id, phone numbers, city code and product and ride types, and moves them
 * between Android components through a Parcel or into request JSON. The six nullable strings are
 * written and read in one fixed order, so a new field must go into writeToParcel and
 * readFromParcel at the same position. The JSON form keeps only the fields that are not empty.
 */
package com.evtarix.base.driver.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.InfoBean

/**
 * DriverInfo
 *
 * @desc 司机bean
 */
@Keep
class DriverInfo(
    var driverId: String? = "",
    var appPhone: String? = "",
    var hsjPhone: String? = "",
    var cityCode: String? = "",
    var productType: String? = "",
    var rideType: String? = ""
) : Parcelable, InfoBean {

    fun readFromParcel(parcel: Parcel) {
        driverId = parcel.readString()
        appPhone = parcel.readString()
        hsjPhone = parcel.readString()
        cityCode = parcel.readString()
        productType = parcel.readString()
        rideType = parcel.readString()
    }

    /**
     * 转换为JSONObject
     */
    public fun toJsonObject(): JSONObject? {
        // Each field is added only when TextUtils.isEmpty is false, so null and empty strings are
        // both left out; for example, driverId "7" with every other field empty gives
        // {"driverId":"7"}.
        val jsonParams = JSONObject()
        if (!TextUtils.isEmpty(driverId)) {
            jsonParams.put(
                "driverId",
                driverId
            )
        }
        if (!TextUtils.isEmpty(appPhone)) {
            jsonParams.put(
                "appPhone",
                appPhone
            )
        }
        if (!TextUtils.isEmpty(hsjPhone)) {
            jsonParams.put(
                "hsjPhone",
                hsjPhone
            )
        }
        if (!TextUtils.isEmpty(cityCode)) {
            jsonParams.put(
                "cityCode",
                cityCode
            )
        }
        if (!TextUtils.isEmpty(productType)) {
            jsonParams.put(
                "productType",
                productType
            )
        }
        if (!TextUtils.isEmpty(rideType)) {
            jsonParams.put(
                "rideType",
                rideType
            )
        }
        // If every field was empty, the method returns null instead of an empty object, so callers
        // must handle null.
        if (jsonParams.length() > 0) {
            return jsonParams
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null and readString gives it back as null, so null fields survive the
     * round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(driverId)
        parcel.writeString(appPhone)
        parcel.writeString(hsjPhone)
        parcel.writeString(cityCode)
        parcel.writeString(productType)
        parcel.writeString(rideType)
    }


    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DriverInfo> {

            override fun createFromParcel(parcel: Parcel) = DriverInfo(parcel)

            override fun newArray(size: Int) = arrayOfNulls<DriverInfo>(size)
        }
    }

    constructor(parcel: Parcel):this(){
        readFromParcel(parcel)
    }
}
