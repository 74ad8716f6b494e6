/*
 * Holds a car number and a mirror flag, and moves them through a Parcel or into JSON. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them: the carNo string
 * first, then isMirror as one byte.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.JsonConvertible

@Keep
class CarInfo() : Parcelable, JsonConvertible {
    // 车牌号
    var carNo: String? = ""

    var isMirror = false

    constructor(parcel: Parcel) : this() {
        carNo = parcel.readString()
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        isMirror = parcel.readByte() != 0.toByte()
    }

    constructor(carNo: String?, isMirror: Boolean) : this() {
        this.carNo = carNo
        this.isMirror = isMirror
    }

    override fun toJsonObject(): JSONObject? {
        val carInfo = JSONObject()
        // carNo is left out of the JSON when null or empty, while isMirror is always written, e.g.
        // carNo "" with isMirror false gives {"isMirror":false}.
        if (!TextUtils.isEmpty(carNo)) {
            carInfo.put("carNo", carNo)
        }
        carInfo.put("isMirror", isMirror)
        return if (carInfo.length() > 0) carInfo else null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carNo)
        parcel.writeByte(if (isMirror) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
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
