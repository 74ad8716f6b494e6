/*
 * Automatically grabs a pushed order when the driver is working, the push carries an order id and
 * its grab mode equals GRAB_MODE_AUTO. Work status comes from DriverSession and the position from
 * LocationManager. These become a JSON body holding "location" and "orderId", posted through
 * ApiService on the io scheduler. AutoGrabCallback gets the result, this task and the order-id
 * holder. Only the off-duty case is logged; every other failed check returns silently.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.evtarix.base.driver.message.DZDriverPushModel
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

open class AutoGrabTask constructor(driverPushModel: DZDriverPushModel) :
    PendingOrder(driverPushModel) {

    override fun handleNewOrder() {
        // An off-duty status returns before the push data is read at all.
        if (DriverSession.getInstance.driverWorkStatus == "OFF") {
            SdkLogger.logPush("autoGrab  司机出车状态不对， 不作处理")
            return
        }
        // The id sits in a Ref.ObjectRef, so the callback shares this holder object and sees any
        // later write to element.
        val holder = Ref.ObjectRef<String?>()
        holder.element = driverPushModel.bizData?.orderId
        // The grab-mode comparison is case-sensitive (ignoreCase false).
        if (holder.element != null && driverPushModel.bizData?.grabMode.equals(
                DZDriverPushModel.GRAB_MODE_AUTO,
                false
            )
        ) {
            val callback = AutoGrabCallback(AppContext.applicationContext, false, false, this, holder)
            val jsonParam = JSONObject()
            val driver = LocationManager.getInstance.getCurrentLocation()
            if (driver != null) {
                val latLon = driver.latLon
                // Both coordinates must be strictly positive; a longitude of 0.0 or -73.9 skips
                // the request, so the callback is never subscribed.
                if (latLon.longitude > 0 && latLon.latitude > 0) {

                    // For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
                    jsonParam.put(
                        "location",
                        latLon.longitude.toString() + "," + latLon.latitude
                    )
                    jsonParam.put("orderId", holder.element)
                    ServiceLocator.getService(ApiService::class.java)
                        .grabOrder(toRequestBody(jsonParam))
                        .subscribeOn(Schedulers.io())
                        .compose(RxTransformers.emptyTransformer())
                        .subscribe(callback)
                }
            }
        }
    }
}
