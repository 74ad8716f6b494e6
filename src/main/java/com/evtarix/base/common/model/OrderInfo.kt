/*
 * Wraps a single nullable order id that can travel through an Android Parcel or be turned into
 * JSON.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import org.json.JSONObject

import unnamed.JsonConvertible

class OrderInfo(var orderId: String?): Parcelable, JsonConvertible {

    constructor(): this("")
    /**
     * Returns null rather than an empty object when orderId is null or empty, because no key is
     * put and the length check then fails. Callers must handle null.
     */
    override fun toJsonObject(): JSONObject? {
        val obj = JSONObject()
        if (!TextUtils.isEmpty(orderId)) {
            obj.put("orderId", orderId)
        }
        if (obj.length() > 0) {
            return obj
        }
        return null
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderInfo> {
        override fun createFromParcel(parcel: Parcel): OrderInfo {
            return OrderInfo(parcel)
        }

        override fun newArray(size: Int): Array<OrderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
