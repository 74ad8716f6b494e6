/*
 * Holds seven connection strings: an access key, client id, endpoint, instance id, token, and the
 * GPS-upload and heartbeat topic names. It travels between components as a Parcelable. The Parcel
 * constructor first fills every field with an empty string, then readFromParcel overwrites each
 * one in the order writeToParcel writes them.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DZMqttConfig(
    var accessKey: String,
    var clientId: String,
    var endPoint: String,
    var instanceId: String,
    var token: String,
    var gpsUploadTopic: String,
    var heartBeatTopic: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DZMqttConfig> {
        override fun createFromParcel(parcel: Parcel): DZMqttConfig {
            return DZMqttConfig(parcel)
        }

        override fun newArray(size: Int): Array<DZMqttConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The field order must match writeToParcel exactly; reading in any other order would put each
     * value into the wrong field.
     */
    fun readFromParcel(`in`: Parcel) {
        accessKey = `in`.readString()
        clientId = `in`.readString()
        endPoint = `in`.readString()
        instanceId = `in`.readString()
        token = `in`.readString()
        gpsUploadTopic = `in`.readString()
        heartBeatTopic = `in`.readString()
    }

    /**
     * Replaces the generated data-class toString with one that wraps each value in single quotes.
     */
    override fun toString() =
        "DZMqttConfig(accessKey='$accessKey', clientId='$clientId', endPoint='$endPoint', instanceId='$instanceId', token='$token', gpsUploadTopic='$gpsUploadTopic', heartBeatTopic='$heartBeatTopic')"

    /**
     * Empty strings satisfy the primary constructor's non-null parameters until readFromParcel
     * replaces them.
     */
    constructor(parcel: Parcel) : this("", "", "", "", "", "", "") {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessKey)
        parcel.writeString(clientId)
        parcel.writeString(endPoint)
        parcel.writeString(instanceId)
        parcel.writeString(token)
        parcel.writeString(gpsUploadTopic)
        parcel.writeString(heartBeatTopic)
    }

    override fun describeContents(): Int {
        return 0
    }
}
