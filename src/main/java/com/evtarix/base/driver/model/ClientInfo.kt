/*
 * Client identification (app id, operating system and version) that is passed between Android
 * components through a Parcel and rendered as a JSON object for the upload message.
 */
package com.evtarix.base.driver.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

import unnamed.JsonModel

@Keep
class ClientInfo(
    /**
     * 应用标识
     */
    var appid: String? = "",

    /**
     * 操作系统
     */
    var os: String? = "",
    /**
     * 版本
     */
    var ver: String? = ""
) : Parcelable, JsonModel {
    /**
     * Restores the three strings in the order writeToParcel writes them: appid, os, ver.
     * readFromParcel repeats the same reads on an existing instance.
     */
    constructor(parcel: Parcel) : this() {
        appid = parcel.readString()
        os = parcel.readString()
        ver = parcel.readString()
    }

    fun readFromParcel(`in`: Parcel) {
        appid = `in`.readString()
        os = `in`.readString()
        ver = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appid)
        parcel.writeString(os)
        parcel.writeString(ver)
    }

    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        val json = JSONObject()
        // Unlike CarInfo, every key is put here, even when empty; with org.json, putting a null
        // value removes the key, so a null field is absent from the output.
        json.put("appid", appid)
        json.put("os", os)
        json.put("ver", ver)
        return json
    }

    companion object CREATOR : Parcelable.Creator<ClientInfo> {
        override fun createFromParcel(parcel: Parcel): ClientInfo {
            return ClientInfo(parcel)
        }

        override fun newArray(size: Int): Array<ClientInfo?> {
            return arrayOfNulls(size)
        }
    }
}
