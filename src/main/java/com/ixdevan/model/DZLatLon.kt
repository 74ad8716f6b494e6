/*
 * Holds a latitude/longitude pair, defaulting to 0.0, 0.0, that can be sent through a Parcel.
 * writeToParcel writes a marker int 1 before the two doubles, and the nested creator reads that
 * marker first, returning null when it is 0.
 */
package com.ixdevan.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class DZLatLon() : Parcelable {
    /**
     * 纬度
     */
    var latitude = 0.0
    /**
     * 经度
     */
    var longitude = 0.0

    constructor(latitude: Double, longitude: Double) : this() {
        this.latitude = latitude
        this.longitude = longitude
    }

    override fun toString(): String {
        return "DZLatLon(latitude=$latitude, longitude=$longitude)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    class LatLonCreator : Parcelable.Creator<DZLatLon?> {
        override fun createFromParcel(source: Parcel): DZLatLon? {
            // Arguments are evaluated left to right, so the first readDouble becomes latitude,
            // matching the write order.
            return if (source.readInt() != 0) DZLatLon(source.readDouble(), source.readDouble()) else null
        }

        override fun newArray(length: Int): Array<DZLatLon?> {
            return arrayOfNulls(length)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DZLatLon?> = LatLonCreator()
    }
}
