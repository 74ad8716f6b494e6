/*
 * Gathers GPS, driver, car, device, client, passenger and order details into one message, passes
 * them between Android components through a Parcel, and builds the JSON text that it logs as
 * upload data. Every part defaults to an empty instance, so a fresh message can be filled in field
 * by field. The constructor and readFromParcel read the seven parts in the order writeToParcel
 * writes them. toJson puts gps, device and client unconditionally, and adds the other parts only
 * when their conversion returns a non-null object.
 */
package com.evtarix.base.driver.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONObject

import unnamed.LogHelper

@Keep
class DZMqttMessage(
    var gps: GPSInfo = GPSInfo(),

    var driver: DriverInfo = DriverInfo(),

    var car: CarInfo = CarInfo(),

    var device: DeviceInfo = DeviceInfo(),

    /**
     * 端信息
     */
    var client: ClientInfo = ClientInfo(),

    /**
     * 乘客信息
     */
    var passenger: PassengerInfo = PassengerInfo(),

    /**
     * 订单信息
     */
    var order: OrderInfo = OrderInfo()
) : Parcelable {
    /**
     * Each readParcelable must match the writeParcelable order below, since a reordering on either
     * side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        gps = parcel.readParcelable(GPSInfo::class.java.classLoader)

        driver = parcel.readParcelable(DriverInfo::class.java.classLoader)

        car = parcel.readParcelable(GPSInfo::class.java.classLoader)

        device = parcel.readParcelable(DeviceInfo::class.java.classLoader)

        client = parcel.readParcelable(ClientInfo::class.java.classLoader)

        passenger = parcel.readParcelable(PassengerInfo::class.java.classLoader)

        order = parcel.readParcelable(OrderInfo::class.java.classLoader)
    }

    fun readFromParcel(`in`: Parcel) {
        gps = `in`.readParcelable(GPSInfo::class.java.classLoader)

        driver = `in`.readParcelable(DriverInfo::class.java.classLoader)

        car = `in`.readParcelable(CarInfo::class.java.classLoader)

        device = `in`.readParcelable(DeviceInfo::class.java.classLoader)

        client = `in`.readParcelable(ClientInfo::class.java.classLoader)

        passenger = `in`.readParcelable(PassengerInfo::class.java.classLoader)

        order = `in`.readParcelable(OrderInfo::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gps, flags)

        parcel.writeParcelable(driver, flags)

        parcel.writeParcelable(car, flags)

        parcel.writeParcelable(device, flags)

        parcel.writeParcelable(client, flags)

        parcel.writeParcelable(passenger, flags)

        parcel.writeParcelable(order, flags)
    }

    /**
     * Returns the JSON string, or null when any conversion throws; the exception is logged and
     * printed rather than passed on to the caller.
     */
    fun toJson(): String? {
        try {
            val json = JSONObject()
            json.put("gps", gps.toJsonObject())
            json.put("device", device.toJsonObject())
            json.put("client", client.toJsonObject())

            driver.toJsonObject()?.let {
                json.put("driver", it)
            }

            car.toJsonObject()?.let {
                json.put("car", it)
            }

            // The local passenger shadows the property, so the null check applies to the converted
            // object, not to the PassengerInfo field.
            val passenger = passenger.toJsonObject()
            if (passenger != null) {
                json.put("passenger", passenger)
            }

            // Order uses toOrderJson instead of toJsonObject and is added only when that call
            // returns non-null.
            order.toOrderJson()?.let {
                json.put("order", it)
            }

            LogHelper.Companion.log("DZMqttMessage", "upload data :$json")
            return json.toString()
        } catch (e: Exception) {
            LogHelper.Companion.log("DZMqttMessage", "create mqtt message exception  :${e.message}")
            e.printStackTrace()
        }
        return null
    }

    companion object CREATOR : Parcelable.Creator<DZMqttMessage> {
        override fun createFromParcel(parcel: Parcel): DZMqttMessage {
            return DZMqttMessage(parcel)
        }

        override fun newArray(size: Int): Array<DZMqttMessage?> {
            return arrayOfNulls(size)
        }
    }
}
