/*
 * Wraps a single device identifier, imei, so that it can be parcelled and emitted as a JSON object
 * with one "imei" key.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

import unnamed.JsonConvertible

@Keep
class DeviceInfo(imei: String?) : Parcelable, JsonConvertible {
    var imei: String? = imei

    constructor() : this("")

    /**
     * Never returns null. When imei is null, org.json's put removes the key, so the result is an
     * empty object rather than no object.
     */
    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        val `object` = JSONObject()
        `object`.put("imei", imei)
        return `object`
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imei)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this("") {
        readFromParcel(`in`)
    }

    fun readFromParcel(`in`: Parcel) {
        imei = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(`in`: Parcel): DeviceInfo {
            return DeviceInfo(`in`)
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
