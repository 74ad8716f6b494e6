/*
 * Carries MQTT connection settings and topic names as a Parcelable so they can be passed between
 * components. writeToParcel writes the seven strings in a fixed order. The Parcel constructor,
 * used by CREATOR, and readFromParcel read them back in that same order, so all three sequences
 * must be changed together. A field missing from the Parcel data keeps its empty default only if
 * it is never read.
 */
package com.torrofen.push.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class DZMqttConfig(
    var accessKey: String = "",
    var clientId: String = "",
    var endPoint: String = "",
    var instanceId: String = "",
    var token: String = "",
    var gpsUploadTopic: String = "",
    var heartBeatTopic: String = ""
) : Parcelable {

    /**
     * Starts from the empty defaults through this() and then fills the fields in the same order
     * that writeToParcel wrote them.
     */
    constructor(parcel: Parcel) : this() {
        accessKey = parcel.readString()
        clientId = parcel.readString()
        endPoint = parcel.readString()
        instanceId = parcel.readString()
        token = parcel.readString()
        gpsUploadTopic = parcel.readString()
        heartBeatTopic = parcel.readString()
    }

    //将对象写到序列化的时候调用
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(accessKey)
            writeString(clientId)
            writeString(endPoint)
            writeString(instanceId)
            writeString(token)
            writeString(gpsUploadTopic)
            writeString(heartBeatTopic)

        }
    }

    /**
     * 从序列化对象获取原始的obj的时候要调用；和上面的方法对应，先读取先赋值的
     */
    fun readFromParcel(`in`: Parcel) {
        // Overwrites this instance's fields in place. The Parcel must be positioned at the start
        // of the data that writeToParcel wrote.
        accessKey = `in`.readString()
        clientId = `in`.readString()
        endPoint = `in`.readString()
        instanceId = `in`.readString()
        token = `in`.readString()
        gpsUploadTopic = `in`.readString()
        heartBeatTopic = `in`.readString()
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "DZMqttConfig(accessKey='$accessKey', clientId='$clientId', endPoint='$endPoint', instanceId='$instanceId', token='$token', gpsUploadTopic='$gpsUploadTopic', heartBeatTopic='$heartBeatTopic')"
    }


    /*
    * 为了反序列化传输的数据而创造；
    * Parcelable.Creator<>泛型不要写错
    * */
    companion object CREATOR : Parcelable.Creator<DZMqttConfig> {
        // 将 Parcel 对象转换成 DZMqttConfig 对象
        override fun createFromParcel(parcel: Parcel) = DZMqttConfig(parcel)
        // 创建一个用于存放 DZMqttConfig 的数组，参数 size 是数组的长度
        override fun newArray(size: Int) = arrayOfNulls<DZMqttConfig>(size)

    }


}
