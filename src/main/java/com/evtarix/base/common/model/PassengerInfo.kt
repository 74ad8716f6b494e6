/*
 * Holds a passenger ID that can travel between Android components as a Parcelable and be turned
 * into a JSON object. The parcel constructor, readFromParcel and writeToParcel each handle the
 * same single string, so they must stay in step.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.JsonConvertible

@Keep
class PassengerInfo : Parcelable, JsonConvertible {

    //乘客ID
    var passengerId: String? = ""
    constructor() {
    }

    constructor(passengerId: String?) {
        this.passengerId = passengerId
    }

    constructor(parcel: Parcel) {
        passengerId = parcel.readString()
    }

    fun readFromParcel(parcel: Parcel) {
        passengerId = parcel.readString()
    }

    /**
     * Returns null rather than an empty object when passengerId is null or empty, because that is
     * the only key ever added.
     */
    override fun toJsonObject(): JSONObject? {
        val jsonObject = JSONObject()
        if (!TextUtils.isEmpty(passengerId)) {
            jsonObject.put("passengerId", passengerId)
        }
        if (jsonObject.length() > 0) {
            return jsonObject
        }
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(passengerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism
         * looks when rebuilding instances.
         */
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PassengerInfo> {
        override fun createFromParcel(parcel: Parcel): PassengerInfo {
            return PassengerInfo(parcel)
        }

        override fun newArray(size: Int): Array<PassengerInfo?> {
            return arrayOfNulls(size)

        }
    }
}
