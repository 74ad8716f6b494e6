package com.torrofen.spcar.app.module.order.presenter

import android.app.Activity
import android.text.TextUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.evtarix.base.common.base.AmapRouteImplActivity
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.model.request.EndTripRequest
import com.evtarix.base.driver.model.request.OrderBillRequest
import com.evtarix.base.driver.model.request.OrderStatusRequest
import com.ixdevan.model.DZLatLon
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.contract.OrderProcessContract
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import com.tencent.bugly.Bugly
import java.util.ArrayList
import unnamed.AppContext
import unnamed.CancelCountsCallback
import unnamed.CancelReasonCallback
import unnamed.OrderProcessRouteCallback
import unnamed.RouteOverlay
import unnamed.LocationManager
import unnamed.MapHelper
import unnamed.NavigationCallback
import unnamed.OrderInfoCallback
import unnamed.OrderProcessCallback
import unnamed.CancelOrderWithReasonCallback
import unnamed.EndTripCallback
import unnamed.OrderRepository
import unnamed.OrderStatus
import unnamed.OrderView
import unnamed.OverlayFactory
import unnamed.ValuationCallback
import unnamed.FinishOrderValuationCallback
import unnamed.dip2px

/**
 * @description 订单过程Presenter
 */
class OrderProcessPresenter(
    activity: Activity,
    view: OrderView,
    model: OrderRepository
) : OrderProcessContract.Presenter(activity, view, model) {

    /**
     * Null until planRoute assigns one, so drawRoute and clearRoute do nothing before that. Each
     * planRoute call replaces it with a fresh overlay.
     */
    var routeOverlay: RouteOverlay? = null

    /**
     * 绘制起点标记点
     */
    fun showOriginMarker(bean: OrderInfoBean?) {
        // Stays null, and no marker is drawn, if the bean or its origin is null or either
        // coordinate string is empty. For example, lat "31.23" and lng "121.47" give
        // DZLatLon(31.23, 121.47).
        var start: DZLatLon? = null
        bean?.let {
            val origin = bean.origin
            if (origin != null && origin.lat.isNotEmpty() && origin.lng.isNotEmpty()) {
                start = DZLatLon(origin.lat.toDouble(), origin.lng.toDouble())
            }
        }
        start?.also {
            // The same start icon resource renders the bitmap and is also passed to
            // createStartMarker with it. The resulting marker goes to addMarkers.
            val originMarkerBitmap = MapHelper.createMarkerBitmap(
                AppContext.applicationContext, "",
                R.mipmap.icon_location_start
            )
            addMarkers(
                OverlayFactory.createStartMarker(
                    it,
                    originMarkerBitmap,
                    R.mipmap.icon_location_start, "", false, 2F
                )
            )
        }
    }

    /**
     * 绘制终点标记点
     */
    fun showDestinationMarker(bean: OrderInfoBean?) {
        // Mirrors showOriginMarker for the destination: a null destination or empty coordinates
        // leave end null and skip the end marker.
        var end: DZLatLon? = null
        bean?.let {
            val destination = bean.destination
            if (destination != null && destination.lat.isNotEmpty() && destination.lng.isNotEmpty()) {
                end =
                    DZLatLon(destination.lat.toDouble(), destination.lng.toDouble())
            }
        }
        end?.also {
            val destinationMarkerBitmap = MapHelper.createMarkerBitmap(
                AppContext.applicationContext, "",
                R.mipmap.icon_location_end
            )
            addMarkers(
                OverlayFactory.createEndMarker(
                    it,
                    destinationMarkerBitmap,
                    R.mipmap.icon_location_end, "", false, 2F
                )
            )
        }
    }

    /**
     * 获取取消原因
     */
    override fun loadCurrentOrder() {
        // Requests the cancel reasons from the repository; CancelReasonCallback handles the
        // response.
        val activity = mView?.context as Activity
        val callback = CancelReasonCallback(this, activity, true, true)
        // If mModel is null or the repository returns no stream, nothing is requested and the
        // callback is never invoked. All request methods here follow this rule.
        mModel?.let { model ->
            model.getCancelReasons()?.let {
                // The stream goes through `as`(bindLifecycle()) before subscribe. A null result
                // from that step skips the subscription.
                it.`as`(bindLifecycle())?.subscribe(callback)
            }
        }
    }

    /**
     * 获取顾客可取消此单的次数
     */
    override fun getOrderCancelCounts() {
        // Fetches the count from getOrderCancelCounts and hands it to CancelCountsCallback.
        val activity = mView?.context as Activity
        val callback = CancelCountsCallback(this, activity, true, true)
        mModel?.let { model ->
            model.getOrderCancelCounts()?.let {
                it.`as`(bindLifecycle())?.subscribe(callback)
            }
        }
    }

    /**
     * 确认接单
     */
    override fun confirmOrder(location: String, orderId: String) {
        // Sends location and orderId through the repository's cancelOrder call, and
        // OrderProcessCallback receives the outcome.
        val activity = mView?.context as Activity
        val callback = OrderProcessCallback(this, activity, true, true)
        mModel?.let { model ->
            model.cancelOrder(location, orderId)?.let {
                it.`as`(bindLifecycle())?.subscribe(callback)
            }
        }
    }

    /**
     * 确认抵达
     */
    override fun reportArrival(orderId: String) {
        // Requests the order's details by orderId; OrderInfoCallback receives them.
        val activity = mView?.context as Activity
        val callback = OrderInfoCallback(this, activity, true, true)
        mModel?.let { model ->
            model.getOrderInfo(orderId)?.let {
                it.`as`(bindLifecycle())?.subscribe(callback)
            }
        }
    }

    /**
     * 确认取件
     */
    override fun confirmPickup(orderId: String) {
        // Requests the valuation for orderId via getValuationByOrder and routes it to
        // ValuationCallback.
        val activity = mView?.context as Activity
        val callback = ValuationCallback(this, activity, true, true)
        mModel?.let { model ->
            model.getValuationByOrder(orderId)?.let {
                it.`as`(bindLifecycle())?.subscribe(callback)
            }
        }
    }

    /**
     * 获取预估费用（行程结束获取费用报价参数）
     */
    override fun finishOrder(location: String, orderId: String) {
        // Fetches valuation parameters for the current location and orderId;
        // FinishOrderValuationCallback receives them.
        val activity = mView?.context as Activity
        val callback = FinishOrderValuationCallback(this, activity, true, true)
        mModel?.let { model ->
            model.getValuationParams(location, orderId)?.let {
                it.`as`(bindLifecycle())?.subscribe(callback)
            }
        }
    }

    /**
     * 结束订单
     */
    override fun endTrip(
        orderBillRequest: OrderBillRequest,
        location: String,
        orderId: String
    ) {
        val activity = mView?.context as Activity
        val callback = EndTripCallback(this, activity, true, true)
        // The caller's bill and an OrderStatusRequest built from location and orderId are packed
        // into one EndTripRequest. Both travel in a single endTrip call.
        val endTripRequest = EndTripRequest()
        endTripRequest.orderBillRequest = orderBillRequest
        endTripRequest.orderStatusRequest = OrderStatusRequest(location, orderId)
        mModel?.let { model ->
            model.endTrip(endTripRequest)?.let {
                it.`as`(bindLifecycle())?.subscribe(callback)
            }
        }
    }

    /**
     * reasonId and cancelRemark are forwarded unchanged with location and orderId, and
     * CancelOrderWithReasonCallback handles the reply.
     */
    override fun cancelOrder(
        location: String,
        orderId: String,
        reasonId: Int,
        cancelRemark: String
    ) {
        val activity = mView?.context as Activity
        val callback = CancelOrderWithReasonCallback(this, activity, true, true)
        mModel?.let { model ->
            model.cancelOrderWithReason(location, orderId, reasonId, cancelRemark)?.let {
                it.`as`(bindLifecycle())?.subscribe(callback)
            }
        }
    }

    /**
     * 线路规划 绘制规划线路
     */
    override fun planRoute(orderInfoBean: OrderInfoBean) {
        // The overlay is created on the current AMap before the search starts, so routeOverlay
        // exists before any result can arrive. drawRoute depends on it.
        routeOverlay = RouteOverlay(mActivity, mDZMap.getAMap())
        val routeSearch = RouteSearch(mActivity)
        // The listener is given this presenter and the order being planned.
        routeSearch.setRouteSearchListener(OrderProcessRouteCallback(this, orderInfoBean))
        var origin: LatLonPoint? = null
        // Each end becomes a LatLonPoint only when it is present and both its lat and lng strings
        // are non-empty.
        if (orderInfoBean.origin != null && orderInfoBean.origin!!.lat.isNotEmpty() && orderInfoBean.origin!!.lng.isNotEmpty())
            origin = LatLonPoint(
                orderInfoBean.origin!!.lat.toDouble(),
                orderInfoBean.origin!!.lng.toDouble()
            )
        var destination: LatLonPoint? = null
        if (orderInfoBean.destination != null && orderInfoBean.destination!!.lat.isNotEmpty() && orderInfoBean.destination!!.lng.isNotEmpty())
            destination = LatLonPoint(
                orderInfoBean.destination!!.lat.toDouble(),
                orderInfoBean.destination!!.lng.toDouble()
            )

        // The search is started only when both ends have coordinates; otherwise nothing is drawn
        // and OrderProcessRouteCallback is never called.
        if (origin != null && destination != null) {
            val fromAndTo = RouteSearch.FromAndTo(origin, destination)
            // Runs an asynchronous drive search with strategy value 2, no waypoints, no avoid
            // areas and an empty avoid-road string. The result arrives on the listener set above.
            routeSearch.calculateDriveRouteAsyn(
                RouteSearch.DriveRouteQuery(
                    fromAndTo, 2,
                    null,
                    null, ""
                )
            )
        }
    }

    /**
     * 绘制线路
     */
    fun drawRoute(
        drivePath: DrivePath,
        drivePathResult: DriveRouteResult,
        orderInfoBean: OrderInfoBean?
    ) {
        // Does nothing until planRoute has created the overlay. The path is loaded with the
        // result's startPos and targetPos, node icons are hidden and colorful lines are enabled.
        // Only then is the overlay taken off the map and put back, and the camera refitted last.
        routeOverlay?.let { overlay ->
            overlay.addRoute(
                drivePath,
                drivePathResult.startPos,
                drivePathResult.targetPos,
                null
            )
            overlay.setNodeIconVisibility(false)
            overlay.setIsColorfulline(true)
            overlay.removeFromMap()
            overlay.addToMap()
            zoomToFitPoints(orderInfoBean)
        }
    }

    /**
     * 清除路线
     */
    override fun clearRoute() {
        // Removes only the current routeOverlay; with none assigned yet, this is a no-op.
        routeOverlay?.removeFromMap()
    }

    /**
     * 调整地图视野以包含起点、终点和当前位置
     */
    override fun zoomToFitPoints(orderInfoBean: OrderInfoBean?) {
        // Collects up to three points: origin, destination and the current device location. Each
        // point is skipped when its data is missing.
        val points = ArrayList<DZLatLon>()
        orderInfoBean?.let {
            if (orderInfoBean.origin != null && orderInfoBean.origin!!.lat.isNotEmpty() &&
                orderInfoBean.origin!!.lng.isNotEmpty()
            ) {
                val origin = DZLatLon(
                    orderInfoBean.origin!!.lat.toDouble(),
                    orderInfoBean.origin!!.lng.toDouble()
                )
                points.add(origin)
            }

            // The destination is left out while status equals OrderStatus.SetOut.statusEN. In that
            // state the view frames only the origin and the current location.
            if (orderInfoBean.destination != null && orderInfoBean.destination!!.lat.isNotEmpty() &&
                orderInfoBean.destination!!.lng.isNotEmpty() && orderInfoBean.status != OrderStatus.SetOut.statusEN
            ) {
                val destination = DZLatLon(
                    orderInfoBean.destination!!.lat.toDouble(),
                    orderInfoBean.destination!!.lng.toDouble()
                )
                points.add(destination)
            }
        }
        LocationManager.getInstance.getCurrentLocation()?.let {
            val currentLocation = it.latLon
            // The Double values are compared against 0L, so a latitude or longitude of 0.0 or
            // below drops the location. For example, (31.2, 121.5) is kept and (-33.9, 151.2) is
            // dropped.
            if (currentLocation != null && currentLocation.latitude > 0L && currentLocation.longitude > 0L) {
                points.add(DZLatLon(currentLocation.latitude, currentLocation.longitude))
            }
        }

        // The list may be empty when nothing qualifies and is passed on as is. The four paddings
        // are 80, 80, 200 and 300 dp, each run through dip2px and truncated with toInt().
        mDZMap.fitPointsWithPadding(
            points, AppContext.applicationContext.dip2px(80f).toInt(),
            AppContext.applicationContext.dip2px(80f).toInt(),
            AppContext.applicationContext.dip2px(200f).toInt(),
            AppContext.applicationContext.dip2px(300f).toInt()
        )
    }

    /**
     * 打开高德导航，规划多种到达路线
     */
    override fun startNavigation(
        origin: OrderInfoBean.Addrs?,
        destination: OrderInfoBean.Addrs?,
        activity: OrderProcessActivity
    ) {
        // Each endpoint becomes a Poi labelled with its address, only when both lat and lng are
        // non-empty. TextUtils.isEmpty also treats null as empty.
        var start: Poi? = null
        origin?.let {
            if (!TextUtils.isEmpty(it.lat) && !TextUtils.isEmpty(it.lng)) {
                start =
                    Poi(it.address, LatLng(it.lat.toDouble(), it.lng.toDouble()), "")
            }
        }
        var end: Poi? = null
        destination?.let {
            if (!TextUtils.isEmpty(it.lat) && !TextUtils.isEmpty(it.lng)) {
                end =
                    Poi(it.address, LatLng(it.lat.toDouble(), it.lng.toDouble()), "")
            }
        }
        // Navigation opens only when both Poi objects exist; otherwise the method returns without
        // any effect.
        start?.let {
            end?.let {
                // The null between start and end means no waypoints are used. The page opens in
                // driving type and navigation page mode.
                val mAmapNaviParams = AmapNaviParams(
                    start,
                    null, end, AmapNaviType.DRIVER, AmapPageType.NAVI
                )
                // Built-in voice, multiple-route mode and route strategy value 2 are all set
                // before the page is shown.
                mAmapNaviParams.setUseInnerVoice(true)
                mAmapNaviParams.isMultipleRouteNaviMode = true
                mAmapNaviParams.setRouteStrategy(2)
                // Shows the route page using Bugly's application context, with a
                // NavigationCallback bound to the calling activity and AmapRouteImplActivity's
                // class.
                AmapNaviPage.getInstance().showRouteActivity(
                    Bugly.applicationContext,
                    mAmapNaviParams,
                    NavigationCallback(activity),
                    AmapRouteImplActivity::class.java
                )
            }
        }
    }
}
