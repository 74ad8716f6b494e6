/*
 * Holds one ride order as a tree of data classes: OrderInfoBean at the root, with nested types for
 * addresses, driver, flight, bill, passenger, vehicle and risk details. Every nested type also
 * implements Serializable, because serializing the root also serializes each non-null nested
 * object. @Keep stops code shrinking from removing these classes.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The nullable properties and tags may be null, but driver is required. dynamicRate and tags have
 * defaults (0f and null), so callers can leave them out of the constructor.
 */
@Keep
data class OrderInfoBean(
	var cityCode: Int,
	var departureTime: String,
	var destination: Addrs?,
	var driver: Driver,
	var flightInfo: FlightInfo?,
	var orderBill: OrderBill?,
	var orderId: String,
	var origin: Addrs?,
	var passenger: Passenger?,
	var payType: String,
	var productType: String,
	var rideTypes: ArrayList<String>,
	var serviceMode: String,
	var serviceType: String,
	var status: String,
	var vehicle: Vehicle?,
	var riskInfo: RiskInfo?,
	var dynamicRate:Float=0f,
	var tags:ArrayList<Tag>?=null
) : Serializable{

	/**
	 * Used for both origin and destination. lat and lng are strings, so callers must parse them
	 * before doing any arithmetic.
	 */
	@Keep
	data class Addrs(
		var address: String,
		var lat: String,
		var lng: String,
		var name: String
	): Serializable

	/**
	 * Driver has the same six fields as Passenger, but the two are separate types and neither can
	 * stand in for the other.
	 */
	@Keep
	data class Driver(
		var headPic: String,
		var id: String,
		var level: String,
		var name: String,
		var phone: String,
		var virtualPhone: String
	): Serializable

	/**
	 * The order's flightInfo is nullable, so an order without a flight can carry null here.
	 */
	@Keep
	data class FlightInfo(
		var airportCode: String,
		var delayTime: Int,
		var flightDate: String,
		var flightNo: String
	): Serializable

	/**
	 * The fields from driverTripFee onward form a second, driver-side set. It runs parallel to the
	 * earlier ones. This dynamicRate is a Double, separate from the order's Float dynamicRate.
	 */
	@Keep
	data class OrderBill(
			var cancelFee: Int,
			var charges: Int,
			var driverShare: Int,
			var duration: Int,
			var dynamicFee: Int,
			var dynamicRate: Double,
			var highwayFee: Int,
			var longDistance: Int,
			var longDistanceFee: Int,
			var mileage: Int,
			var minPrice: Int,
			var nightDistance: Int,
			var nightDistanceFee: Int,
			var nightTime: Int,
			var nightTimeFee: Int,
			var normalDistance: Int,
			var normalDistanceFee: Int,
			var normalTime: Int,
			var normalTimeFee: Int,
			var otherFee: Int,
			var parkFee: Int,
			var peakDistance: Int,
			var peakDistanceFee: Int,
			var peakTime: Int,
			var peakTimeFee: Int,
			var startPrice: Int,
			var tips: Int,
			var tollFee: Int,
			var totalFee: Int,
			var tripFee: Int,
			var waitFee: Int,
			var waitTime: Int,
			//司机端结构
			var driverTripFee:Int,
			var driverTotalFee:Int,
			var driverDynamicFee:Int,
			var driverDynamicRate:Double,
			var driverLongDistanceFee:Int,
			var driverStartPrice:Int,
			var driverTotalDistanceFee:Int,
			var driverTotalTimeFee:Int,
			var driverMinPrice:Int,
			var driverFixPrice:Int
	): Serializable

	@Keep
	data class Passenger(
		var headPic: String,
		var id: String,
		var level: String,
		var name: String,
		var phone: String,
		var virtualPhone: String
	): Serializable

	/**
	 * rideType is a single string, while the order keeps a list in rideTypes.
	 */
	@Keep
	data class Vehicle(
		var brand: String,
		var color: String,
		var id: String,
		var number: String,
		var pic: String,
		var rideType: String,
		var type: String
	): Serializable


	/**
	 *  {
	"duration": 0,
	"processMethod": "",
	"processRemark": "",
	"processStatus": "",
	"reduceAmount": 0,
	"riskRemark": "",
	"riskType": ""
	}
	 */
	@Keep
	data class RiskInfo(
			var duration: Int,
			var processMethod: String,
			var processRemark: String,
			var processStatus: String,
			var reduceAmount: Int,
			var riskRemark: String,
			var riskType: String
	): Serializable

}
