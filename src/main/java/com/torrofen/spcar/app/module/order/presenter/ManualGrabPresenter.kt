/*
 * Drives the manual order-grab screen. It draws start and end markers, plans a driving route with
 * the AMap RouteSearch service, and frames the map around the order and the driver's location.
 * When an order arrives it shows either an auto-grab dialog or a countdown dialog. bindMap must
 * run first: the marker methods use the lateinit mapPresenter, and the route and fit methods skip
 * work while mapView is null. planRoute creates the RouteOverlay that drawRoute later fills with
 * the route result.
 */
package com.torrofen.spcar.app.module.order.presenter

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.evtarix.base.common.map.view.DZMapView
import com.evtarix.base.common.model.OrderPreviewBean
import com.evtarix.base.common.mvp.presenter.DZMapPresenter
import com.evtarix.base.driver.base.grab.GrabOrderPresenter
import com.ixdevan.model.DZLatLon
import com.torrofen.spcar.app.R
import unnamed.AppContext
import unnamed.AutoGrabClickListener
import unnamed.DialogFinishListener
import unnamed.DialogHolder
import unnamed.DriveRouteCallback
import unnamed.DriverSession
import unnamed.FinishOnClickListener
import unnamed.LocationManager
import unnamed.MapHelper
import unnamed.MapPresenterView
import unnamed.IModel
import unnamed.OrderApiService
import unnamed.OrderStatusView
import unnamed.OverlayFactory
import unnamed.RouteOverlay
import java.util.ArrayList
import unnamed.dip2px

/**
 * @desc 手动接单
 */
class ManualGrabPresenter(view: OrderStatusView, model: OrderApiService) :
    GrabOrderPresenter(view, model) {
    /**
     * Replaced on each planRoute call; drawRoute does nothing while it is null.
     */
    private var routeOverlay: RouteOverlay? = null

    var mapView: DZMapView? = null
    /**
     * Reading this before bindMap throws UninitializedPropertyAccessException, so showStartMarker
     * and showEndMarker depend on bindMap having run.
     */
    lateinit var mapPresenter: DZMapPresenter<MapPresenterView, IModel>
    fun showStartMarker(orderInfoBean: OrderPreviewBean.OrderInfo){
        val origin = orderInfoBean.origin
        val lat=origin?.lat
        val lng=origin?.lng

        // Only a positive latitude and longitude count as a usable origin; a missing value or one
        // such as 0.0 gives null, and no marker is added.
        val latLon = if (lat != null && lng != null && lat > 0 && lng > 0) {
            DZLatLon(lat, lng)
        } else {
            null
        }
            latLon?.let {
                // The small start icon bitmap is built with an empty label and handed to the
                // marker factory along with a separate location resource.
                val iconStartSBitmap = MapHelper.createMarkerBitmap(
                    AppContext.applicationContext,
                    "",
                    R.mipmap.icon_map_start_s
                )
                val markerStart = OverlayFactory.createStartMarker(
                    it,
                    iconStartSBitmap,
                    R.mipmap.icon_location_start,
                    "",
                    false,
                    2f
                )
                mapPresenter.addMarkers(markerStart)

            }

        }
    fun showEndMarker(orderInfoBean: OrderPreviewBean.OrderInfo){
        val destination = orderInfoBean.destination
        val lat=destination?.lat
        val lng=destination?.lng
        // Same rule as the start marker: the destination needs both coordinates above zero.
        val latLon = if (lat != null && lng != null && lat > 0 && lng > 0) {
            DZLatLon(lat, lng)
        } else {
            null
        }
        latLon?.let {
            val iconEndSBitmap = MapHelper.createMarkerBitmap(
                AppContext.applicationContext,
                "",
                R.mipmap.icon_map_end_s
            )

            val markerEnd = OverlayFactory.createEndMarker(
                it,
                iconEndSBitmap,
                R.mipmap.icon_location_end,
                "",
                false,
                2f
            )
            mapPresenter.addMarkers(markerEnd)


        }

    }
    fun fitMapToPoints(orderInfoBean: OrderPreviewBean.OrderInfo?) {
        // Collects at most three points (origin, destination, current location), each added only
        // when both of its coordinates are above zero.
        val points = ArrayList<DZLatLon>()

        orderInfoBean?.let {
            val startLat = it.origin?.lat
            val startLon = it.origin?.lng
            if (startLat != null && startLon != null && startLat > 0 && startLon > 0) {
                points.add(DZLatLon(startLat, startLon))
            }

            val endLat = it.destination?.lat
            val endLon = it.destination?.lng
            if (endLat != null && endLon != null && endLat > 0 && endLon > 0) {
                points.add(DZLatLon(endLat, endLon))
            }
        }

        // The current location is checked even when orderInfoBean is null, so with a null order
        // the list holds at most the driver's own position.
        val currentLocation = LocationManager.getInstance.getCurrentLocation()
        if (currentLocation != null) {
            val pointLatLonMe = currentLocation.latLon
            if (pointLatLonMe != null && pointLatLonMe.latitude > 0 && pointLatLonMe!!.longitude > 0) {
                points.add(DZLatLon(pointLatLonMe.latitude, pointLatLonMe.longitude))
            }
        }

        // Paddings are 80, 80, 30 and 80 dp converted to pixels through dip2px; nothing is fitted
        // while mapView is null.
        mapView?.let {
            val dp30h = AppContext.applicationContext.dip2px(80f).toInt()
            val dp30v = AppContext.applicationContext.dip2px(80f).toInt()
            val dp100 = AppContext.applicationContext.dip2px(30f).toInt()
            val dp300 = AppContext.applicationContext.dip2px(80f).toInt()

            it.fitPointsWithPadding(points, dp30h, dp30v, dp100, dp300)
        }
    }

    fun onOrderRobbed(activity: Activity) {
        // The countdown starts before either dialog is shown; it reaches the screen only through
        // updateCountdown, which writes to countdownView.
        startCountdown(3, 10)
        // Only the exact value "Close" selects the auto-grab dialog; any other value, including
        // null, shows the robbed-order dialog.
        if (DriverSession.getInstance.driverAcceptSettingType == "Close") {//关闭自动抢单
            showAutoGrabDialog(activity)
        } else {
            //显示正常的抢单过来的view
            showRobbedDialog(activity)
        }
    }

    fun bindMap(mapView: DZMapView, mapPresenter: DZMapPresenter<MapPresenterView, IModel>) {
        this.mapView = mapView
        this.mapPresenter = mapPresenter
    }

    fun planRoute(activity: Activity, orderInfoBean: OrderPreviewBean.OrderInfo) {
        // Without a bound map the whole call is skipped, so no overlay or search is created.
        val mapView = mapView ?: return
        routeOverlay = RouteOverlay(activity, mapView.getAMap())
        val routeSearch = RouteSearch(activity)
        // The listener is built from this presenter and the order and is attached before the query
        // is sent, so it is in place when the asynchronous result arrives.
        routeSearch.setRouteSearchListener(
            DriveRouteCallback(
                this,
                orderInfoBean
            )
        )
        val startPoint = orderInfoBean.origin?.let {
            if (it.lat >0 && it.lng>0) LatLonPoint(it.lat, it.lng) else null
        }

        val endPoint = orderInfoBean.destination?.let {
            if (it.lat >0 && it.lng > 0)  LatLonPoint(it.lat, it.lng) else null
        }
        // If either endpoint fails the positive-coordinate check, no search is sent, although
        // routeOverlay has already been replaced.
        if (startPoint != null && endPoint != null) {
            val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
            // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            val query = RouteSearch.DriveRouteQuery(
                fromAndTo,
                0,
                null,
                null,
                ""
            )
            routeSearch.calculateDriveRouteAsyn(query)
        }
    }

    /**
     * The close icon gets FinishOnClickListener and the open-auto-grab button gets
     * AutoGrabClickListener, which also receives this presenter.
     */
    private fun showAutoGrabDialog(activity: Activity) {
        DialogHolder(activity, false)
            .inflateCustomView(R.layout.layout_order_robbed_auto_grab_dialog)
            .setDialogClickListener(R.id.dialog_iv_close, FinishOnClickListener(activity))
            .setDialogClickListener(R.id.btn_open_auto_grab, AutoGrabClickListener(this, activity))
            .show()
    }

    /**
     * Set only by showRobbedDialog, so in the auto-grab branch updateCountdown has no view to
     * write to.
     */
    private var countdownView: TextView? = null

    fun updateCountdown(second: Int) {
        // The back_time string is formatted with the seconds as text; for example, second 7 fills
        // its placeholder with "7".
        countdownView?.text = String.format(
            AppContext.applicationContext.getString(R.string.back_time),
            second.toString()
        )
    }

    private fun showRobbedDialog(activity: Activity) {
        // The layout is inflated here rather than through DialogHolder, so the countdown TextView
        // can be kept before the dialog is shown.
        val view =
            LayoutInflater.from(activity).inflate(R.layout.layout_order_robbed_dialog, null)
        countdownView = view.findViewById(R.id.tv_count_down)
        DialogHolder(activity, false)
            .setCustomView(view)
            .setDialogClickListener(R.id.tv_count_down, DialogFinishListener(activity))
            .show()
    }
    fun drawRoute(
        drivePath: DrivePath?,
        result: DriveRouteResult,
        orderInfoBean: OrderPreviewBean.OrderInfo?
    ) {
        // Returns early unless planRoute has created an overlay.
        val routeOverlay = routeOverlay ?: return
        routeOverlay.addRoute(
            drivePath,
            result.startPos,
            result.targetPos,
            null
        )
        routeOverlay.setNodeIconVisibility(false)

        // 控制路线色彩渐变
        routeOverlay.setIsColorfulline(false)

        // 路线添加至地图
        routeOverlay.addToMap()

        // 缩放到路线合适大小
        routeOverlay.zoomToSpan()
        // Runs after zoomToSpan, so the final framing request also takes in the driver's current
        // location along with both endpoints.
        fitMapToPoints(orderInfoBean)


    }
}
