/*
 * Wraps a passenger id so it can pass between components as a Parcelable and be sent as JSON. The
 * Parcel constructor applies the default "" first, and readFromParcel then overwrites it with the
 * single written string.
 */
package com.evtarix.base.driver.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.InfoBean

/**
 * PassengerInfo
 *
 * @desc 乘客bean
 */
@Keep
class PassengerInfo(
    var passengerId: String? = ""
) : Parcelable, InfoBean {

    fun readFromParcel(parcel: Parcel) {
        passengerId = parcel.readString()
    }

    /**
     * 转换为JSONObject
     */
    fun toJsonObject(): JSONObject? {
        val jsonParams = JSONObject()
        // Null and empty ids are skipped, so the result is either {"passengerId":...} or null, and
        // never an empty object.
        if (!TextUtils.isEmpty(passengerId)) {
            jsonParams.put(
                "passengerId",
                passengerId
            )
        }
        if (jsonParams.length() > 0) {
            return jsonParams
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(passengerId)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PassengerInfo> {

            override fun createFromParcel(parcel: Parcel) = PassengerInfo(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PassengerInfo>(size)
        }
    }

    constructor(parcel: Parcel):this(){
        readFromParcel(parcel)
    }
}
