/*
 * Holds one trace record with its creation time, a type, key, data and three extra fields. It can
 * be passed between Android components as a Parcelable or turned into JSON. Every constructor runs
 * the primary one first, so each object starts stamped with the current time, and the parcel
 * constructor then replaces that stamp with the values it reads. writeToParcel, the parcel
 * constructor and readFromParcel all use one field order, which must stay the same in all three.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date

@Keep
class TraceInfo() : Parcelable {
    var id: Long = 0
    var time: Long = 0
    var formatTime: String // format time
    var saveType: String = "Default"
    var traceType: String = "" //类型
    var traceData: String = "" //了解内容信息
    var traceKey: String = "" //追踪主键
    var extraInfo1: String = ""
    var extraInfo2: String = ""
    var extraInfo3: String = ""

    /**
     * Runs before any secondary constructor body; time and formatTime come from the same Date, so
     * both describe the same moment, formatTime to the second.
     */
    init {
        val formatDate = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        formatTime = sdf.format(formatDate)
        time = formatDate.time
    }

    constructor(data: String) : this() {
        traceData = data
    }

    constructor(traceType: String, traceKey: String, traceData: String) : this() {
        this.traceType = traceType
        this.traceKey = traceKey
        this.traceData = traceData
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        time = parcel.readLong()
        formatTime = parcel.readString()
        saveType = parcel.readString()
        traceType = parcel.readString()
        traceData = parcel.readString()
        traceKey = parcel.readString()
        extraInfo1 = parcel.readString()
        extraInfo2 = parcel.readString()
        extraInfo3 = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null destination is skipped, so nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.run {
            writeLong(id)
            writeLong(time)
            writeString(formatTime)
            writeString(saveType)
            writeString(traceType)
            writeString(traceData)
            writeString(traceKey)
            writeString(extraInfo1)
            writeString(extraInfo2)
            writeString(extraInfo3)
        }
    }

    /**
     * Overwrites an existing object in place, reading fields in the same order as the parcel
     * constructor.
     */
    fun readFromParcel(`in`: Parcel) {
        id = `in`.readLong()
        time = `in`.readLong()
        formatTime = `in`.readString()
        saveType = `in`.readString()
        traceType = `in`.readString()
        traceData = `in`.readString()
        traceKey = `in`.readString()
        extraInfo1 = `in`.readString()
        extraInfo2 = `in`.readString()
        extraInfo3 = `in`.readString()
    }

    fun toJson():String{
        return Gson().toJson(this)
    }

    companion object {
        const val DATA_TYPE_DEFAULT = "DEFAULT_TYPE"
        const val DATA_TYPE_CLICK = "APP_CLICK"
        const val DATA_TYPE_APP_RUN = "APP_RUN"
        const val DATA_TYPE_APP_INFO = "APP_INFO"
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TraceInfo> {
        override fun createFromParcel(parcel: Parcel): TraceInfo {
            return TraceInfo(parcel)
        }

        override fun newArray(size: Int): Array<TraceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
