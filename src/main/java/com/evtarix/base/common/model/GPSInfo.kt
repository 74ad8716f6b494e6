/*
 * Holds one location fix (position, altitude, heading, accuracy, speed, a type code, a device
 * timestamp and city fields) as mutable properties with zero or empty defaults. The fields leave
 * in two ways. toJsonObject builds a JSON object from them. The Parcel constructor, readFromParcel
 * and writeToParcel pass them through an Android Parcel, and all three must keep one field order.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONObject

import unnamed.JsonConvertible

@Keep
class GPSInfo(
    var altitude: Double = 0.0,
    var orientation: Double = 0.0,
    var accuracy: Float = 0.0f,
    var speed: Float = 0.0f,
    var lon: Double = 0.0,
    var lat: Double = 0.0,
    var locationType: Int = 0,
    var deviceTime: Long = 0,
    var cityCode: String? = "",
    var city: String? = ""
) : Parcelable,
    JsonConvertible {

    /**
     * A null cityCode or city leaves that key out, because JSONObject.put removes a name given
     * null. A NaN or infinite Double such as lat makes put throw JSONException.
     */
    override fun toJsonObject(): JSONObject {
        val obj = JSONObject()
        obj.put("altitude", altitude)
        obj.put("orientation", orientation)
        obj.put("accuracy", accuracy)
        obj.put("speed", speed)
        obj.put("lon", lon)
        obj.put("lat", lat)
        obj.put("locationType", locationType)
        obj.put("deviceTime", deviceTime)
        obj.put("cityCode", cityCode)
        obj.put("city", city)
        return obj
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. readString may return null,
     * which the nullable city fields accept.
     */
    constructor(parcel: Parcel) : this() {
        altitude = parcel.readDouble()
        orientation = parcel.readDouble()
        accuracy = parcel.readFloat()
        speed = parcel.readFloat()
        lon = parcel.readDouble()
        lat = parcel.readDouble()
        locationType = parcel.readInt()
        deviceTime = parcel.readLong()
        cityCode = parcel.readString()
        city = parcel.readString()
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor, so any field
     * change must be made in both.
     */
    fun readFromParcel(`in`: Parcel) {
        altitude = `in`.readDouble()
        orientation = `in`.readDouble()
        accuracy = `in`.readFloat()
        speed = `in`.readFloat()
        lon = `in`.readDouble()
        lat = `in`.readDouble()
        locationType = `in`.readInt()
        deviceTime = `in`.readLong()
        cityCode = `in`.readString()
        city = `in`.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(altitude)
        parcel.writeDouble(orientation)
        parcel.writeFloat(accuracy)
        parcel.writeFloat(speed)
        parcel.writeDouble(lon)
        parcel.writeDouble(lat)
        parcel.writeInt(locationType)
        parcel.writeLong(deviceTime)
        parcel.writeString(cityCode)
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GPSInfo> {
        override fun createFromParcel(parcel: Parcel): GPSInfo {
            return GPSInfo(parcel)
        }

        override fun newArray(size: Int): Array<GPSInfo?> {
            return arrayOfNulls(size)
        }
    }
}
