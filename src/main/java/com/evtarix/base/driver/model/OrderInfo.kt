/*
 * Wraps a single order id for Parcel transfer and for JSON requests. Unlike the other beans it has
 * no readFromParcel, so the Parcel constructor reads the one string itself.
 */
package com.evtarix.base.driver.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import org.json.JSONObject
import unnamed.InfoBean

/**
 * OrderInfo
 *
 * @desc 订单模型bean
 */
class OrderInfo(
    var orderId: String? = ""
) : Parcelable, InfoBean {

    /**
     * 转换为JSONObject
     */
    fun toJsonObject(): JSONObject? {
        val jsonParams = JSONObject()
        // A null or empty orderId leaves the object empty, and the method then returns null
        // instead of {}.
        if (!TextUtils.isEmpty(orderId)) {
            jsonParams.put("orderId", orderId)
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
        parcel.writeString(orderId)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderInfo> {

            override fun createFromParcel(parcel: Parcel) = OrderInfo(parcel)

            override fun newArray(size: Int) = arrayOfNulls<OrderInfo>(size)
        }
    }

    /**
     * The read replaces the default "" set by this(), and the new value may be null.
     */
    constructor(parcel: Parcel):this(){
        orderId = parcel.readString()
    }
}
