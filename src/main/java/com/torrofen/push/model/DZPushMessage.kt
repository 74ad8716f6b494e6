/*
 * Describes one received push event: its operation code, message id, source code, extras string
 * and receive time. It is a Parcelable with an int, string, int, string, long layout.
 * writeToParcel, the Parcel constructor used by CREATOR, and readFromParcel must keep that exact
 * order. The companion holds the allowed operation and source codes that the fields default to.
 */
package com.torrofen.push.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class DZPushMessage() : Parcelable {

    /*
   * 为了反序列化传输的数据而创造；
   * Parcelable.Creator<>泛型不要写错
   * */
    companion object CREATOR : Parcelable.Creator<DZPushMessage> {
        /**
         * Operation codes: 0 means a message was received and 1 means a notification was opened.
         */
        val OPERATION_MESSAGE_RECEIVED = 0
        var OPERATION_NOTIFICATION_OPENED = 1
            private set

        /**
         * Source codes 1 to 3. The private setters let only the companion change them.
         */
        var SOURCE_ALI_MESSAGE = 1//阿里云消息
            private set
        var SOURCE_MQTT_MESSAGE = 2//mqtt消息
            private set
        var SOURCE_ALI_NOTIFYCATION = 3//阿里云通知栏消息（点击通知栏消息）
            private set

        // 将 Parcel 对象转换成 DZPushMessage 对象
        override fun createFromParcel(parcel: Parcel) = DZPushMessage(parcel)

        // 创建一个用于存放 DZPushMessage 的数组，参数 size 是数组的长度
        override fun newArray(size: Int) = arrayOfNulls<DZPushMessage>(size)
    }

    /**
     * A new message defaults to operation 0 with source 1.
     */
    var operation: Int = OPERATION_MESSAGE_RECEIVED
    var messageId: String = ""
    var source: Int = SOURCE_ALI_MESSAGE
    var extras: String = ""
    /**
     * Stays 0 until a caller sets it.
     */
    var receivedTime: Long = 0

    /**
     * Reads in the order that writeToParcel wrote the fields: int, string, int, string, long.
     */
    constructor(parcel: Parcel) : this() {
        operation = parcel.readInt()
        messageId = parcel.readString()
        source = parcel.readInt()
        extras = parcel.readString()
        receivedTime = parcel.readLong()
    }

    //将对象写到序列化的时候调用
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(operation)
            writeString(messageId)
            writeInt(source)
            writeString(extras)
            writeLong(receivedTime)
        }
    }

    /**
     * 从序列化对象获取原始的obj的时候要调用；和上面的方法对应，先读取先赋值的
     */
    fun readFromParcel(parcel: Parcel) {
        // Refills an existing instance. The read order must match writeToParcel, or the values
        // land in the wrong fields.
        operation = parcel.readInt()
        messageId = parcel.readString()
        source = parcel.readInt()
        extras = parcel.readString()
        receivedTime = parcel.readLong()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return  0
    }

    override fun toString(): String {
        return "DZPushMessage(operation=$operation, messageId='$messageId', source=$source, extras='$extras', receivedTime=$receivedTime)"
    }


}
