/*
 * Represents one log record: a type tag, its content, process and thread ids, and a creation time
 * held as epoch milliseconds and as a formatted string. The no-argument and (type, info)
 * constructors stamp the time when called; the primary constructor leaves time 0 and formatTime
 * empty. Records are parcelled and restored in one fixed six-field order, and toJson serializes
 * the whole instance with JsonConverter. The companion object serves both as the Parcelable
 * creator and as the holder of the type tag strings.
 */
package com.ixdevan.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.text.SimpleDateFormat
import java.util.Date

import unnamed.JsonConverter

/**
 * log日志
 */
@Keep
class LogInfo(val inf: String) : Parcelable {
    //时间
    var formatTime: String = ""
    var time: Long = 0
    var type //类型
        : String = ""
    /**
     * Starts as the primary constructor's argument; inf keeps that first value even if info is
     * reassigned later.
     */
    var info //内容
        : String = inf
    var processID //进程ID
        : String = ""
    var threadId //线程id
        : String = ""

    constructor() : this("") {
        val date = Date()
        // Pattern gives a 24-hour, second-precision string in the default time zone; formatTime
        // and time come from the same Date, so the two agree.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        formatTime = simpleDateFormat.format(date)
        time = date.getTime()
    }

    constructor(type: String, info: String) : this(info) {
        this.type = type
        val date = Date()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        formatTime = simpleDateFormat.format(date)
        time = date.getTime()
    }

    /**
     * Delegating to this() first stamps the current time, which the parcel values below then
     * replace.
     */
    constructor(parcel: Parcel) : this() {
        // The fields are non-null Strings, so writeToParcel never writes null; a parcel holding a
        // null string here would throw NullPointerException.
        formatTime = parcel.readString()!!
        time = parcel.readLong()
        type = parcel.readString()!!
        info = parcel.readString()!!
        processID = parcel.readString()!!
        threadId = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match both the parcel constructor and readFromParcel, or fields shift into
     * the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formatTime)
        parcel.writeLong(time)
        parcel.writeString(type)
        parcel.writeString(info)
        parcel.writeString(processID)
        parcel.writeString(threadId)
    }

    /**
     * Refills an existing instance, reading fields in the same order as the parcel constructor.
     */
    fun readFromParcel(`in`: Parcel) {
        formatTime = `in`.readString()!!
        time = `in`.readLong()
        type = `in`.readString()!!
        info = `in`.readString()!!
        processID = `in`.readString()!!
        threadId = `in`.readString()!!
    }

    fun toJson(): String {
        val gson = JsonConverter()
        return gson.toJson(this)
    }

    override fun toString(): String {
        return "LogInfo(formatTime='$formatTime', time=$time, type='$type', info='$info', processID='$processID', threadId='$threadId')"
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
     * when recreating a LogInfo.
     */
    companion object CREATOR : Parcelable.Creator<LogInfo> {
        var TYPE_HTTP_REQUEST = "http_request"
        var TYPE_HTTP_RESPONSE = "http_response"
        var TYPE_HTTP_NORMAL = "http_normal"
        var TYPE_HTTP_EXCEPTION = "http_exception"
        var TYPE_LIFECYCLE = "lifecycle"
        var TYPE_START_ACTIVITY = "startActivity"
        var TYPE_EVENT = "event"
        var TYPE_PUSH = "push"
        var TYPE_IFLYTEK = "iflytek"
        var TYPE_UPGRADE = "upgrade"
        var TYPE_CRASH = "crash"
        var TYPE_OBD = "obd"
        var TYPE_OBD_WARN = "obd_warn"
        var TYPE_ORDER_FLOW = "orderFlow"
        var TYPE_MQTT = "mqtt"

        override fun createFromParcel(parcel: Parcel): LogInfo {
            return LogInfo(parcel)
        }

        override fun newArray(size: Int): Array<LogInfo?> {
            return arrayOfNulls(size)
        }
    }
}
