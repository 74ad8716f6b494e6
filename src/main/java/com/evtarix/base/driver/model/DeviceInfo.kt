/*
 * Holds a device's imei and service type, passes them through a Parcel and turns them into a
 * JSONObject. The Parcel constructor takes the defaults first, and readFromParcel then overwrites
 * both fields in the order writeToParcel writes them: string first, then int.
 */
package com.evtarix.base.driver.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.InfoBean

@Keep
class DeviceInfo(
    var imei: String? = "",
    var serviceType: Int = 0
) : Parcelable, InfoBean {

    fun readFromParcel(parcel: Parcel) {
        imei = parcel.readString()
        serviceType = parcel.readInt()
    }

    /**
     * 转换为JSONObject
     */
    public fun toJsonObject(): JSONObject {
        val jsonParams = JSONObject()
        // A null imei makes JSONObject.put remove the key, so only serviceType is sure to appear
        // in the result.
        jsonParams.put(
            "imei",
            imei
        )
        jsonParams.put(
            "serviceType",
            serviceType
        )
        return jsonParams
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imei)
        parcel.writeInt(serviceType)
    }


    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceInfo> {

            override fun createFromParcel(parcel: Parcel) = DeviceInfo(parcel)

            override fun newArray(size: Int) = arrayOfNulls<DeviceInfo>(size)
        }
    }

    constructor(parcel: Parcel):this(){
        readFromParcel(parcel)
    }
}
