/*
 * Carries an app id, an operating system and a version, serialised to a Parcel or to JSON.
 * writeToParcel writes appid, os and ver in that order, and readFromParcel reads them back in the
 * same order, so the Parcel constructor and CREATOR rebuild an equal object.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.JsonConvertible

@Keep
class ClientInfo() : Parcelable, JsonConvertible {
    // App标识
    var appid: String? = ""

    // 操作系统
    var os: String? = ""

    // 版本
    var ver: String? = ""

    fun readFromParcel(`in`: Parcel) {
        appid = `in`.readString()
        os = `in`.readString()
        ver = `in`.readString()
    }

    /**
     * All three keys are put even when null; JSONObject.put with a null value removes the key, so
     * null fields are absent from the output.
     */
    override fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            put("appid", appid)
            put("os", os)
            put("ver", ver)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appid)
        parcel.writeString(os)
        parcel.writeString(ver)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClientInfo> {
        override fun createFromParcel(parcel: Parcel): ClientInfo {
            return ClientInfo(parcel)
        }

        override fun newArray(size: Int): Array<ClientInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    constructor(appid: String?, os: String?, ver: String?) : this() {
        this.appid = appid
        this.os = os
        this.ver = ver
    }
}
