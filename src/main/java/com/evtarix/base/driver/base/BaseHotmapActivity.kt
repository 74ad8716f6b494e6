/*
 * Base activity that shows hexagonal hot-map areas on a map and reports a tracking summary for
 * them. Each animateCamera call counts a camera move, stores its target and, through
 * getHotMapList, asks the presenter to load the hot map for the current location with its
 * coordinates replaced by that target. showHotMap then redraws one filled polygon per area on the
 * map view's queue and passes a TrackingInfo to the subclass through showHotMapState. onCreate
 * must assign mDZMapView before any drawing, because the field is lateinit. Lifecycle callbacks
 * are forwarded to the presenter and to LogAutoHelper, and subclasses supply the layout, map view,
 * car icon and state display.
 */
package com.evtarix.base.driver.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.navi.INaviInfoCallback
import com.evtarix.base.common.map.DZCameraPosition
import com.evtarix.base.common.map.view.DZMapView
import com.evtarix.base.driver.bean.HotMapBean
import com.evtarix.base.driver.bean.HotMapItemBean
import com.evtarix.base.driver.mvp.contract.DZHotMapContract
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.DZLatLon
import unnamed.ApiException
import unnamed.DateFormatter
import unnamed.HotMapView
import unnamed.LocationManager
import unnamed.MapConfig
import unnamed.MarkerHolder
import unnamed.TrackingInfo
import unnamed.showDzShortToast

abstract class BaseHotmapActivity<P: DZHotMapContract.Presenter> : BaseDriverMVPActivity<P>() ,HotMapView{
     lateinit var mDZMapView: DZMapView
    /**
     * Counts animateCamera calls; isFirstLoad treats a count of 0 or 1 as the first load.
     */
    private var cameraMoveCount = 0
    /**
     * Last camera target; while it is null, getHotMapList finishes the activity instead of
     * loading.
     */
    private var targetLocation: DZLatLon? = null


    /**
     * Polygons currently on the map, kept so the next draw can remove them before adding new ones.
     */
    private var hexagonPolygons = mutableListOf<Polygon>()
    fun clearPolygons() {
        hexagonPolygons.forEach {
            it.remove()
        }
        hexagonPolygons.clear()
    }
    fun isFirstLoad(): Boolean {
        // Example: after the first animateCamera the count is 1, so this is true; after the second
        // it is 2, so it is false.
        return cameraMoveCount <= 1
    }
    override fun showHotMap(hotmapBean: HotMapBean) {
        // A null area list is treated as empty, which selects the no-hot-map or no-detail-data
        // tracking types below.
        val hotmapList = hotmapBean.areas ?: emptyList()
        // Drawing is posted to the map view's queue, but the tracking info is built at once from
        // the same list.
        mDZMapView.post { drawHotMapPolygons(hotmapList) }
        // When no area is flagged as holding the target, orderNum and status keep whatever
        // TrackingInfo starts with.
        val item = findIncludingBean(hotmapList)
        with(TrackingInfo()) {
            if (null != item) {
                orderNum = item.orderNumber
                status = item.status
            }
            targetLocation = this@BaseHotmapActivity.targetLocation
            refreshTime = DateFormatter.format(hotmapBean.time, DateFormatter.FORMAT_HM)
            targetAddr = hotmapBean.address
            // Two flags pick the type. For example, a first load with no areas gives
            // TYPE_FIRST_NO_HOT_MAP, and a later load with areas gives TYPE_NOMAL.
            hotType = if (isFirstLoad()) {
                if (hotmapList.isEmpty()) {
                    TrackingInfo.TYPE_FIRST_NO_HOT_MAP
                } else {
                    TrackingInfo.TYPE_FIRST_HAVE_HOT_MAP
                }
            } else {
                if (hotmapList.isEmpty()) {
                    TrackingInfo.TYPE_NO_DETAIL_DATA
                } else {
                    TrackingInfo.TYPE_NOMAL
                }
            }
            showHotMapState(this)
        }
    }

    fun drawHotMapPolygons(hotmapList: List<HotMapItemBean>) {
        // Old polygons are removed first so repeated responses do not stack fills on the map.
        clearPolygons()
        hotmapList.forEach { item ->
            val list = mutableListOf<LatLng>()
            item.hexagonPoints.forEach { points ->
                list += LatLng(points.lat, points.lon)
            }
            // Vertices are added in list order, with no outline and a fill colour taken from the
            // area's status.
            hexagonPolygons.add(mDZMapView.getAMap().addPolygon(PolygonOptions().addAll(list).strokeWidth(0F)
                .fillColor(getStatusColor(item.status))))
        }
    }

    /**
     * 找出目标点所在的区域
     */
    fun findIncludingBean(hotmapList: List<HotMapItemBean>): HotMapItemBean? {
        hotmapList.forEach {
            // Only the value 1 counts as a match, and the first match wins; an empty list returns
            // null.
            if (it.isAreaIncludePoint == 1) {
                return it
            }
        }
        return null
    }

    /**
     * 多边形填充色:红色，透明度随状态不同
     */
    fun getStatusColor(status: Int): Int {
        // The red stays the same and only alpha changes: 33 for status 2, 66 for status 3, and 99
        // for any other value, out of 255.
        return if (status == 2) {
            Color.argb(33, 217, 33, 0)
        } else if (status == 3) {
            Color.argb(66, 217, 33, 0)
        } else {
            Color.argb(99, 217, 33, 0)
        }
    }

    override fun animateCamera(cameraPosition: DZCameraPosition) {
        // The count is incremented before loading, so isFirstLoad sees this move when the response
        // arrives.
        cameraMoveCount++
        targetLocation = cameraPosition.target
        getHotMapList()
    }

    override fun moveCamera(cameraPosition: DZCameraPosition) {

    }

    override fun showError(exception: ApiException) {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before getMapView is called, and mDZMapView is assigned before
        // the presenter is initialized with it.
        setContentView(getContentViewResourceId())
        mDZMapView = getMapView()
        // The map uses the subclass car icon as pointer, adds no location marker and starts at
        // HOT_MAP_ZOOM.
        mPresenter.initialize(mDZMapView, MapConfig.Builder().withPointerIcon(getCarIconResourceId()).withEnableAddLocMarker(false).withMapZoom(HOT_MAP_ZOOM).build())
        mPresenter.onCreate2(savedInstanceState)
        LogAutoHelper.onActivityCreate(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy2()
        LogAutoHelper.onActivityDestroy(this)
    }
    override fun onPause() {
        super.onPause()
        mPresenter.onPause2()
        LogAutoHelper.onActivityPause(this)
    }
    override fun onResume() {
        super.onResume()
        mPresenter.onResume2()
        LogAutoHelper.onActivityResume(this)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }
    override fun onStop() {
        super.onStop()
        mPresenter.registerLocationListener()
        LogAutoHelper.onActivityStop(this)
    }
    fun startNavigation(endLon: DZLatLon?, naviCallback:INaviInfoCallback?, naviClzz: Class<*>) {
        val locationInfo = LocationManager.getInstance.getCurrentLocation()
        // Without a current location, navigation is not started and nothing is shown to the user.
        if (null == locationInfo) {
            return
        }
        mPresenter.startNavi(DZLatLon(locationInfo.latLon.latitude, locationInfo.latLon.longitude), endLon, naviCallback, naviClzz)
    }
    override fun createMarkerView(marker: MarkerHolder): View? {
        return null
    }
    override fun createCarMarkerView(marker: MarkerHolder): View? {
        return null
    }
    abstract fun getMapView(): DZMapView
    abstract fun getContentViewResourceId(): Int
    abstract fun getCarIconResourceId(): Int
    abstract fun showHotMapState(trackingInfo: TrackingInfo)
    companion object {
        // Readable from anywhere but only settable inside this class; it defaults to 13.
        var HOT_MAP_ZOOM = 13
            private set
    }

    fun getHotMapList() {
        val locationInfo = LocationManager.getInstance.getCurrentLocation()
        // A current location and a camera target are both required; otherwise the activity
        // finishes and shows a short toast.
        if (locationInfo != null && targetLocation != null) {
            locationInfo.apply {
                // The returned location object gets the target's latitude and longitude before
                // loadHotMap receives it, so the request carries the camera target with the
                // location's other fields.
                latLon.latitude = targetLocation!!.latitude
                latLon.longitude = targetLocation!!.longitude
                mPresenter.loadHotMap(this)
            }
        }else{
            finish()
            this.showDzShortToast("无法获取定位信息")
        }
    }
}
