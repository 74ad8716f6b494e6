/*
 * Holds the credentials and location fields for an object storage connection, and lets them travel
 * between Android components as a Parcelable or be turned into JSON through JsonConverter. The
 * secondary constructor and readFromParcel both read the seven strings in the same order that
 * writeToParcel writes them, so all three must change together. The Parcel framework finds
 * CREATOR, exposed as a static field through @JvmField, to rebuild instances with that
 * constructor.
 */
package com.evtarix.base.common.oss

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import unnamed.JsonConverter

@Keep
data class DZOssConnInfoConfig(
    var accessKeyId: String,
    var accessKeySecret: String,
    var bucketName: String,
    var bucketUrl: String,
    var directory: String,
    var endpoint: String,
    var securityToken: String
) : Parcelable {
    /**
     * Starts from seven empty strings, then overwrites each one in write order. A null string in
     * the parcel makes the !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this("", "", "", "", "", "", "") {
        accessKeyId = parcel.readString()!!
        accessKeySecret = parcel.readString()!!
        bucketName = parcel.readString()!!
        bucketUrl = parcel.readString()!!
        directory = parcel.readString()!!
        endpoint = parcel.readString()!!
        securityToken = parcel.readString()!!
    }

    override fun toString(): String {
        return "DZOssConfig(accessKeyId='$accessKeyId', accessKeySecret='$accessKeySecret', bucketName='$bucketName', bucketUrl='$bucketUrl', directory='$directory', endpoint='$endpoint', securityToken='$securityToken')"
    }


    fun toJsonString(): String {
        return JsonConverter().toJson(this)
    }


    /**
     * Refills an existing instance in place, using the same field order as the parcel constructor.
     */
    fun readFromParcel(`in`: Parcel) {
        accessKeyId = `in`.readString()!!
        accessKeySecret = `in`.readString()!!
        bucketName = `in`.readString()!!
        bucketUrl = `in`.readString()!!
        directory = `in`.readString()!!
        endpoint = `in`.readString()!!
        securityToken = `in`.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessKeyId)
        parcel.writeString(accessKeySecret)
        parcel.writeString(bucketName)
        parcel.writeString(bucketUrl)
        parcel.writeString(directory)
        parcel.writeString(endpoint)
        parcel.writeString(securityToken)
    }

    /**
     * Nothing special such as a file descriptor is written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    class ConnInfoCreator : Parcelable.Creator<DZOssConnInfoConfig?> {
        override fun createFromParcel(source: Parcel): DZOssConnInfoConfig {
            return DZOssConnInfoConfig(source)
        }

        /**
         * arrayOfNulls leaves every slot null, which is why the element type is nullable.
         */
        override fun newArray(size: Int): Array<DZOssConnInfoConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: ConnInfoCreator = ConnInfoCreator()
    }
}
