/*
 * Drives the booking-order screen by filling a shared list request from filter parameters and the
 * current location. It asks the model for orders, filter conditions or an order submission, and
 * hands each result to a callback bound to the lifecycle tag. Map work needs bindMapView first,
 * because the marker methods use the lateinit map presenter and the zoom and route steps read the
 * stored map view. navigateToOrder builds a route drawer and starts an async drive search whose
 * listener gets this presenter and the order. drawRoute then draws a found path and fits the map
 * to its points plus the order's endpoints.
 */
package com.evtarix.base.driver.base.mvp

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.evtarix.base.common.map.view.DZMapView
import com.evtarix.base.common.mvp.presenter.DZMapPresenter
import com.evtarix.base.driver.R
import com.evtarix.base.driver.bean.BookOrderFilterParams
import com.evtarix.base.driver.bean.BookOrderInfoBean
import com.evtarix.base.driver.bean.request.BookOrderListRequest
import com.ixdevan.app.BaseActivity
import com.ixdevan.model.DZLatLon
import unnamed.ApiException
import unnamed.AppContext
import unnamed.BookOrderListCallback
import unnamed.BookOrderModel
import unnamed.BookOrderView
import unnamed.ConditionCallback
import unnamed.DensityUtil
import unnamed.LocationHelper
import unnamed.MapPresenterCallback
import unnamed.MapViewCallback
import unnamed.MarkerBitmapFactory
import unnamed.MarkerOptionsFactory
import unnamed.OrderSubmitCallback
import unnamed.RouteDrawer
import unnamed.RouteSearchCallback

class BookOrderPresenter : BookOrderContract.Presenter {

    /**
     * 地图视图
     */
    private var mapView: DZMapView? = null

    /**
     * 路线绘制器
     */
    private var routeDrawer: RouteDrawer? = null

    /**
     * 订单列表查询参数
     */
    private val listRequest = BookOrderListRequest("021", -1, "", "", 1, 0, 10)

    /**
     * 地图Presenter
     */
    private lateinit var mapPresenter: DZMapPresenter<MapViewCallback, MapPresenterCallback>

    constructor(view: BookOrderView, model: BookOrderModel) : super(view, model)

    override fun bindMapView(mapView: DZMapView, mapPresenter: DZMapPresenter<MapViewCallback, MapPresenterCallback>) {
        this.mapView = mapView
        this.mapPresenter = mapPresenter
    }

    override fun requestOrderList(params: BookOrderFilterParams, isLoadMore: Boolean) {
        // The city code is filled only when empty, falling back to "021" when there is no location
        // or it has no city code; once set, it stays for later calls.
        if (TextUtils.isEmpty(listRequest.cityCode)) {
            //设置城市码
            LocationHelper.getInstance.currentLocation.let {
                listRequest.cityCode = if (it != null && !TextUtils.isEmpty(it.cityCode)) {
                    it.cityCode
                } else {
                    "021"
                }
            }
        }
        listRequest.areaCode = params.areaCode
        listRequest.endTime = params.endTime
        listRequest.startTime = params.startTime
        listRequest.offset = params.offset
        listRequest.sortCode = params.sortCode
        // isLoadMore is forwarded to the callback, and the cast throws if the view is not a
        // BaseActivity.
        mModel?.getOrderList(listRequest)?.bind(getLifecycleTag())?.subscribe(BookOrderListCallback(this, isLoadMore, mView as BaseActivity, true, true))
    }


    override fun handleOrder(orderInfoBean: BookOrderInfoBean) {
        // Passing no route points fits the map to the order's origin and destination only.
        zoomToFitPoints(orderInfoBean, null)
    }

    override fun updateOrderStatus(orderInfoBean: BookOrderInfoBean, statusCode: Int) {
        // A destination counts only when both latitude and longitude are above 0.0, so a 0.0
        // default or negative coordinate adds no marker.
        orderInfoBean.destination?.run {
            if (this.lat > 0.0 && this.lng > 0.0) {
                DZLatLon(this.lat, this.lng)
            } else null
        }?.run {
            // The marker bitmap is built from statusCode and placed at the destination with the
            // end icon.
            val makerBitmap = MarkerBitmapFactory.createBitmap(AppContext.applicationContext, "", statusCode)
            mapPresenter.addMarker(MarkerOptionsFactory.createEndMarker(
                this,
                makerBitmap,
                R.drawable.icon_location_end,
                "",
                false,
                2f
            ))
        }
    }

    override fun grabOrder(orderInfoBean: BookOrderInfoBean, statusCode: Int) {
        // Mirrors updateOrderStatus, but for the origin with the start icon.
        orderInfoBean.origin?.run {
            if (this.lat > 0.0 && this.lng > 0.0) {
                DZLatLon(this.lat, this.lng)
            } else null
        }?.run {
            val makerBitmap = MarkerBitmapFactory.createBitmap(AppContext.applicationContext, "", statusCode)
            mapPresenter.addMarker(MarkerOptionsFactory.createStartMarker(
                this,
                makerBitmap,
                R.drawable.icon_location_start,
                "",
                false,
                2f
            ))
        }
    }

    /**
     * 将路线点及起终点一起显示在地图可视范围内
     */
    fun zoomToFitPoints(bean: BookOrderInfoBean?, points: ArrayList<DZLatLon>?) {
        // Points are collected as route points first, then origin, then destination, skipping any
        // endpoint not above 0.0 on both axes. With a null bean and null points, an empty list is
        // passed on.
        val latLonList = ArrayList<DZLatLon>()
        points?.run {
            latLonList.addAll(this)
        }
        bean?.origin?.let {
            if (it.lat > 0.0 && it.lng > 0.0) {
                latLonList.add(DZLatLon(it.lat, it.lng))
            }
        }
        bean?.destination?.let {
            if (it.lat > 0.0 && it.lng > 0.0) {
                latLonList.add(DZLatLon(it.lat, it.lng))
            }
        }
        // Padding of 80, 80, 30 and 80 dp is converted to pixels before zooming.
        mapView?.zoomToSpan(
            latLonList, DensityUtil.dp2px(AppContext.applicationContext, 80f).toInt(),
            DensityUtil.dp2px(AppContext.applicationContext, 80f).toInt(),
            DensityUtil.dp2px(AppContext.applicationContext, 30f).toInt(),
            DensityUtil.dp2px(AppContext.applicationContext, 80f).toInt()
        )
    }

    override fun getCondition() {
        // A null location and an empty city code both fall back to "021".
        val cityCode = LocationHelper.getInstance.currentLocation?.let {
            if (!TextUtils.isEmpty(it.cityCode)) {
                it.cityCode
            } else
                "021"
        } ?: "021"
        mModel?.getOrderCondition(cityCode)?.bind(getLifecycleTag())?.subscribe(
            ConditionCallback(
                this, mView as BaseActivity, false, true
            )
        )
    }

    /**
     * 规划订单起点到终点的驾车路线
     */
    override fun navigateToOrder(activity: Activity, orderInfoBean: BookOrderInfoBean) {
        // Without a bound map view, neither a drawer nor a search is created.
        val currentMapView = mapView ?: return
        routeDrawer = RouteDrawer(activity, currentMapView.aMap)
        routeDrawer?.run {
            setAllStatusColor("#969CAD")
        }
        val routeSearch = RouteSearch(activity)
        routeSearch.setRouteSearchListener(RouteSearchCallback(this, orderInfoBean))
        // A missing origin or destination becomes 0.0, which fails the above-zero test and leaves
        // the point null.
        val origin = if (orderInfoBean.origin?.lat ?: 0.0 > 0.0 && orderInfoBean.origin?.lng ?: 0.0 > 0.0) {
            LatLonPoint(orderInfoBean.origin?.lat ?: 0.0, orderInfoBean.origin?.lng ?: 0.0)
        } else null
        val dest = if (orderInfoBean.destination?.lat ?: 0.0 > 0.0 && orderInfoBean.destination?.lng ?: 0.0 > 0.0) {
            LatLonPoint(orderInfoBean.destination?.lat ?: 0.0, orderInfoBean.destination?.lng ?: 0.0)
        } else null
        // If either endpoint is invalid, no search starts, though the drawer has already been
        // replaced and coloured.
        if (origin != null && dest != null) {
            val fromAndTo = RouteSearch.FromAndTo(
                origin, dest
            )
            // Passed-by points and avoid polygons are null, and the avoid-road name is empty.
            val query = RouteSearch.DriveRouteQuery(
                fromAndTo, 0, null,
                null, ""
            )
            // The result arrives later on the RouteSearchCallback set above, not as a return
            // value.
            routeSearch.calculateDriveRouteAsyn(query)
        }
    }

    fun drawRoute(path: DrivePath?, result: DriveRouteResult, bean: BookOrderInfoBean?) {
        routeDrawer?.run {
            this.addDriveRoute(path, result.startPos, result.targetPos, null)
            this.setNodeIconVisibility(false)
            this.setIsColorfulline(true)
            this.showRoute()
            this.refreshMap()
            // The drawer's path coordinates are converted and then fitted together with the
            // order's endpoints.
            val points = ArrayList<DZLatLon>(10).apply {
                latLngsOfPath.forEach {
                    add(toDZLatLon(it))
                }
            }
            zoomToFitPoints(bean, points)
        }
    }

    /**
     * 携带司机当前位置提交订单
     */
    override fun requestOrderByCode(orderId: String, driverLive: Int) {
        // The payload holds orderId, the driverLive flag and the driver's position.
        val json = JSONObject()
        val currentLocation = LocationHelper.getInstance.currentLocation
        if (currentLocation != null) {
            // Non-positive coordinates are treated like a missing location, and both cases show
            // the same error without submitting.
            if (currentLocation.latLon.latitude > 0.0 && currentLocation.latLon.longitude > 0.0) {
                // Longitude comes first, so latitude 31.2 and longitude 121.5 give "121.5,31.2".
                val locationStr = "${currentLocation.latLon.longitude},${currentLocation.latLon.latitude}"
                json.put("orderId", orderId)
                json.put("flag", driverLive.toInt())
                json.put("location", locationStr)
                mModel?.submitOrder(json)?.bind(getLifecycleTag())?.subscribe(OrderSubmitCallback(this, mView as BaseActivity, false, true))
            } else {
                mView?.showError(ApiException(Throwable("无法获取到司机当前位置"), ""))
            }
        } else {
            mView?.showError(ApiException(Throwable("无法获取到司机当前位置"), ""))
        }
    }

}
