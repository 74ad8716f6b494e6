/*
 * Holds one received push message: how it is handled, its id, which channel delivered it, extra
 * payload text, a log task id, a log-pull flag and the receive time. It moves across processes as
 * a Parcelable. The primary constructor gives defaults, and the Parcel constructor and
 * readFromParcel read the fields in the same sequence that writeToParcel writes them.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class DZPushMessage() : Parcelable {
    /**
     * 操作代表处理推送消息
     * OPERATION_MESSAGE_RECEIVED = 0;
     * OPERATION_NOTIFICATION_OPENED = 1;
     */
    var operation = OPERATION_MESSAGE_RECEIVED
    var messageId: String = ""
    /**
     * Holds one of the SOURCE_ constants in the companion and defaults to SOURCE_ALI (1).
     */
    var source = SOURCE_ALI
    var extras: String = ""
    var logTaskId: String = ""
    var isLogPullMessage: Int = 0
    var receivedTime: Long = 0

    /**
     * The read order (operation, isLogPullMessage, messageId, source, extras, logTaskId,
     * receivedTime) differs from the declaration order. It must stay identical to writeToParcel,
     * both here and in readFromParcel.
     */
    constructor(parcel: Parcel) : this() {
        operation = parcel.readInt()
        isLogPullMessage = parcel.readInt()
        messageId = parcel.readString()
        source = parcel.readInt()
        extras = parcel.readString()
        logTaskId = parcel.readString()
        receivedTime = parcel.readLong()
    }

    fun readFromParcel(parcel: Parcel) {
        operation = parcel.readInt()
        isLogPullMessage = parcel.readInt()
        messageId = parcel.readString()
        source = parcel.readInt()
        extras = parcel.readString()
        logTaskId = parcel.readString()
        receivedTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(operation)
        parcel.writeInt(isLogPullMessage)
        parcel.writeString(messageId)
        parcel.writeInt(source)
        parcel.writeString(extras)
        parcel.writeString(logTaskId)
        parcel.writeLong(receivedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DZPushMessage> {

        val OPERATION_MESSAGE_RECEIVED = 0

        var OPERATION_NOTIFICATION_OPENED = 1

        var SOURCE_ALI = 1

        val SOURCE_JPUSH = 0

        var SOURCE_MQTT = 2

        override fun createFromParcel(parcel: Parcel): DZPushMessage {
            return DZPushMessage(parcel)
        }

        override fun newArray(size: Int): Array<DZPushMessage?> {
            return arrayOfNulls(size)
        }
    }
}
