/*
 * Car identity for an upload message, made of a plate number and a mirror flag, which can be
 * passed between Android components through a Parcel and converted to a JSON object.
 */
package com.evtarix.base.driver.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

import unnamed.JsonModel

@Keep
class CarInfo(
    /**
     * 车牌号（普通私家车）。
     */
    var carNo: String? = "",

    /**
     * 是否V1平台的司导车
     */
    var isMirror: Boolean = false
) : Parcelable, JsonModel {

    /**
     * Reads fields in the same order writeToParcel writes them; the flag travels as one byte, with
     * any nonzero value meaning true.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readByte() != 0.toByte())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carNo)
        parcel.writeByte(if (isMirror) 1 else 0)
    }

    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject? {
        val json = JSONObject()
        // A null or empty plate is left out of the JSON rather than written as an empty value.
        if (!TextUtils.isEmpty(carNo)) {
            json.put("carNo", carNo)
        }
        json.put("isMirror", isMirror)
        if (json.length() > 0) {
            return json
        }
        return null
    }

    companion object CREATOR : Parcelable.Creator<CarInfo> {
        override fun createFromParcel(parcel: Parcel): CarInfo {
            return CarInfo(parcel)
        }

        override fun newArray(size: Int): Array<CarInfo?> {
            return arrayOfNulls(size)
        }
    }
}
