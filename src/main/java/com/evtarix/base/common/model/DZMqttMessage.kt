/*
 * Bundles seven info objects (GPS, driver, car, device, client, passenger, order) into one
 * message. The message can cross process boundaries as a Parcelable and can be turned into a JSON
 * string for upload. Each constructor argument defaults to a fresh instance of its type, so a
 * message built with no arguments holds seven default parts. Parcel writing and reading go through
 * the parts in one fixed order. toJson asks each part for its own JSONObject and leaves out the
 * optional parts that return null.
 */
package com.evtarix.base.common.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import org.json.JSONObject

import unnamed.SdkLogger

@Keep
class DZMqttMessage(
    gps: GPSInfo = GPSInfo(),
    driver: DriverInfo = DriverInfo(),
    car: CarInfo = CarInfo(),
    device: DeviceInfo = DeviceInfo(),
    client: ClientInfo = ClientInfo(),
    passenger: PassengerInfo = PassengerInfo(),
    order: OrderInfo = OrderInfo()
) : Parcelable {
    var gps: GPSInfo = gps
    var driver: DriverInfo = driver
    var car: CarInfo = car
    var device: DeviceInfo = device
    var client: ClientInfo = client
    var passenger: PassengerInfo = passenger
    var order: OrderInfo = order

    /**
     * Writes the parts in the order gps, driver, car, device, client, passenger, order.
     * readFromParcel must read them back in exactly this order, since a Parcel stores no field
     * names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(gps, flags)
        dest.writeParcelable(driver, flags)
        dest.writeParcelable(car, flags)
        dest.writeParcelable(device, flags)
        dest.writeParcelable(client, flags)
        dest.writeParcelable(passenger, flags)
        dest.writeParcelable(order, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Starts from the default parts through this() and then overwrites every one of them from the
     * Parcel.
     */
    constructor(`in`: Parcel) : this() {
        readFromParcel(`in`)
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

    /**
     * Returns the JSON text, or null if any part throws during conversion. gps, device and client
     * are always put, while driver, car, passenger and order are added only when their
     * toJsonObject is non-null; for example, a default DriverInfo leaves no "driver" key.
     */
    fun toJson(): String? {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("gps", gps.toJsonObject())
            jsonObject.put("device", device.toJsonObject())
            jsonObject.put("client", client.toJsonObject())
            val driverJson = driver.toJsonObject()
            if (driverJson != null) {
                jsonObject.put("driver", driverJson)
            }
            val carJson = car.toJsonObject()
            if (carJson != null) {
                jsonObject.put("car", carJson)
            }
            val passengerJson = passenger.toJsonObject()
            if (passengerJson != null) {
                jsonObject.put("passenger", passengerJson)
            }
            val orderJson = order.toJsonObject()
            if (orderJson != null) {
                jsonObject.put("order", orderJson)
            }
            SdkLogger.logWithTag("DZMqttMessage", "upload data :$jsonObject")
            jsonObject.toString()
        } catch (e: Exception) {
            SdkLogger.logWithTag("DZMqttMessage", "create mqtt message exception  :" + e.message)
            e.printStackTrace()
            null
        }
    }

    companion object CREATOR : Parcelable.Creator<DZMqttMessage> {
        override fun createFromParcel(`in`: Parcel): DZMqttMessage {
            return DZMqttMessage(`in`)
        }

        override fun newArray(size: Int): Array<DZMqttMessage?> {
            return arrayOfNulls(size)
        }
    }
}
