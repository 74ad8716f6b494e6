/*
 * Holds one location fix (position, altitude, orientation, accuracy, speed, a type code, the
 * device time and the city) for passing through a Parcel or writing to JSON. The fields mix
 * doubles, floats, an int, a long and two strings. readFromParcel must use the matching typed read
 * in the same order as writeToParcel, or every later field is read from the wrong bytes. Unlike
 * DriverInfo and OrderInfo, toJsonObject puts every field, and numbers go in even when they are
 * zero.
 */
package com.evtarix.base.driver.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.InfoBean

/**
 * GPSInfo
 *
 * @desc gps bean
 */
@Keep
class GPSInfo(
    var altitude: Double = 0.0,
    var orientation: Double = 0.0,
    var accuracy: Float = 0f,
    var speed: Float = 0f,
    var lon: Double = 0.0,
    var lat: Double = 0.0,
    var locationType: Int = 0,
    var deviceTime: Long = 0,
    var cityCode: String? = "",
    var city: String? = ""
) : Parcelable, InfoBean {

    fun readFromParcel(parcel: Parcel) {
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
     * 转换为JSONObject
     */
    fun toJsonObject(): JSONObject {
        val jsonParams = JSONObject()
        // The Double values go through JSONObject.put(String, double), which throws JSONException
        // for NaN or infinite values, so a bad altitude, orientation, lon or lat fails the whole
        // conversion.
        jsonParams.put(
            "altitude",
            altitude
        )
        jsonParams.put(
            "orientation",
            orientation
        )
        jsonParams.put(
            "accuracy",
            accuracy
        )
        jsonParams.put(
            "speed",
            speed
        )
        jsonParams.put(
            "lon",
            lon
        )
        jsonParams.put(
            "lat",
            lat
        )
        jsonParams.put(
            "locationType",
            locationType
        )
        jsonParams.put(
            "deviceTime",
            deviceTime
        )
        // cityCode and city are put as objects, so a null value removes the key rather than
        // writing a JSON null.
        jsonParams.put(
            "cityCode",
            cityCode
        )
        jsonParams.put(
            "city",
            city
        )
        return jsonParams
    }

    override fun describeContents(): Int {
        return 0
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

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GPSInfo> {

            override fun createFromParcel(parcel: Parcel) = GPSInfo(parcel)

            override fun newArray(size: Int) = arrayOfNulls<GPSInfo>(size)
        }
    }

    constructor(parcel: Parcel):this(){
        readFromParcel(parcel)
    }
}
