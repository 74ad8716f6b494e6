/*
 * Drives an AMap-backed map view for a screen. initialize stores the view and config, creates an
 * orientation sensor helper if asked to, and configureMap then styles the map, installs listeners,
 * centers on the best known position and subscribes to LocationManager. mDZMap and mMapConfig are
 * lateinit, so initialize must run before the lifecycle methods, which forward to the map view and
 * sensor. Location fixes go from onLocationChanged into updateLocation, which creates the pointer
 * and compass markers once and afterwards only moves them. addMarkers collects overlay markers per
 * TripStage in mMarkersMap.
 */
package com.evtarix.base.common.mvp.presenter

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.evtarix.base.common.map.view.DZMapView
import com.evtarix.base.common.mvp.contract.DZMapContract
import com.ixdevan.model.DZLatLon
import unnamed.AppContext
import unnamed.CameraChangeListener
import unnamed.LocationInfo
import unnamed.LocationManager
import unnamed.MapConfig
import unnamed.MapGestureListener
import unnamed.MapHelper
import unnamed.MapInfoWindowAdapter
import unnamed.MapOverlay
import unnamed.MapPresenterView
import unnamed.IModel
import unnamed.MarkerHolder
import unnamed.OrientationSensorHelper
import unnamed.SensorAngleListener
import unnamed.TripStage

open class DZMapPresenter<V : MapPresenterView, M : IModel>(activity: Activity, view: V, model: M) : DZMapContract.Presenter<V, M>(view, model), AMap.OnMarkerClickListener,
        LocationManager.LocationListener {

    val mActivity: Activity = activity

    /**
     * Assigned only in initialize; any lifecycle call before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDZMap: DZMapView
    /**
     * Stays null unless the config asked for sensor registration, which is why every use is a safe
     * call.
     */
    var mSensorHelper: OrientationSensorHelper? = null
    //方位标志
    var locMarker: Marker? = null
    //我的点标志
    var pointerMarker: Marker? = null

    //地图配置
    lateinit var mMapConfig: MapConfig

    //地图标记收集器
    var mMarkersMap = HashMap<TripStage, java.util.ArrayList<MarkerHolder>>()

    //我的点标志和方位标志的层级
    var mPointAndLocIndex: Int = TripStage.ME.toFlag()

    /**
     * configureMap sets this before subscribing to locations, so the first-fix branch in
     * updateLocation runs only if it is reached while this is still false.
     */
    private var locationInitialized: Boolean = false

    open fun onCreate2(savedInstanceState: Bundle?) {
        mDZMap.create(savedInstanceState)
    }

    open fun onDestroy2() {
        mDZMap.destroy()
        mSensorHelper?.unregister()
        mSensorHelper = null
        // With the flag cleared, a later onPause2 or onResume2 on the same config skips the
        // sensor.
        mMapConfig.registerSensor = false
    }

    open fun onPause2() {
        mDZMap.pause()
        if (mMapConfig.registerSensor) {
            mSensorHelper?.unregister()
        }
    }


    open fun onResume2() {
        mDZMap.resume()
        // Re-subscribes on every resume and makes sure location updates are running;
        // registerLocationListener removes the subscription again.
        LocationManager.getInstance.addListener(this)
        LocationManager.getInstance.ensureStarted()
        if (mMapConfig.registerSensor) {
            mSensorHelper?.register()
        }
    }

    open fun onSaveInstanceState(savedInstanceState: Bundle?) {
        mDZMap.saveInstanceState(savedInstanceState)
    }

    override fun onLocationChanged(location: LocationInfo) {
        val latLon = location.latLon
        // Fixes without coordinates are ignored.
        if (latLon != null) updateLocation(DZLatLon(latLon.latitude, latLon.longitude))
    }

    override fun onLocationStale() {

    }

    @Synchronized
    override fun getDZMapConfig(): MapConfig {
        return mMapConfig
    }

    /**
     * Unsubscribes from location updates, then saves the best known position so it can seed the
     * camera next time; that position may be null.
     */
    open fun registerLocationListener() {
        LocationManager.getInstance.removeListener(this)
        LocationManager.getInstance.saveLocation(getLastLatLng())
    }

    /**
     * Prefers the live fix and falls back to the saved one; null when neither exists.
     */
    @Synchronized
    override fun getLastLatLng(): DZLatLon? {
        val latLon = LocationManager.getInstance.getLastLatLng()
        //定位未取到时使用保存的位置
        return latLon ?: LocationManager.getInstance.savedLocation

    }

    @Synchronized
    override fun onMarkerClick(marker: Marker): Boolean {
        // The pointer and compass markers use mPointAndLocIndex, which starts at the ME flag, so a
        // click on them opens no info window. Both branches return true to tell AMap the click is
        // handled.
        return if (marker.zIndex == TripStage.ME.toFlag().toFloat()) {
            //是我的点不用弹窗
            true
        } else {
            marker.showInfoWindow()
            true
        }
    }


    /**
     * 开始绑定地图
     */
    open fun initialize(mapView: DZMapView, config: MapConfig) {
        mDZMap = mapView
        mMapConfig = config
        // Without this flag no helper is created, so the sensor calls in onResume2 and onPause2 do
        // nothing.
        if (mMapConfig.registerSensor) {
            mSensorHelper = OrientationSensorHelper(mActivity)
            mSensorHelper?.setOnSensorAngleListener(SensorAngleListener(this))
        }
        // Must come after mMapConfig is assigned, since configureMap reads it throughout.
        configureMap(mDZMap)
    }

    /**
     * Adds the pointer icon and keeps it in pointerMarker so updateLocation can move it later. If
     * no ME list exists yet, a new one is stored in mMarkersMap and receives the holder.
     */
    fun addPointerMarker(lon: DZLatLon) {
        val pintsMarkers = java.util.ArrayList<MarkerHolder>()
        //拿到标志集合
        if (mMarkersMap.containsKey(TripStage.ME)) {
            val socialPoints = mMarkersMap[TripStage.ME]
            pintsMarkers.addAll(socialPoints!!)
        } else {
            mMarkersMap.put(TripStage.ME, pintsMarkers)
        }
        val latLng = LatLng(lon.latitude, lon.longitude)
        val descriptor = BitmapDescriptorFactory.fromResource(mMapConfig.pointerIcon)
        val markerOptions = MarkerOptions()
        markerOptions.icon(descriptor)
        // Centers the icon on the coordinate instead of hanging it from its bottom edge.
        markerOptions.anchor(0.5f, 0.5f)
        markerOptions.position(latLng)
        markerOptions.zIndex(mPointAndLocIndex.toFloat())
        pointerMarker = mDZMap.getAMap().addMarker(markerOptions)
        val holder = MarkerHolder()
        holder.marker = pointerMarker
        pintsMarkers.add(holder)
    }

    fun updateLocation(location: DZLatLon) {
        // On the first fix only, saves the position and centers the camera at the configured zoom.
        if (!locationInitialized) {
            locationInitialized = true
            //保存起来
            LocationManager.getInstance.saveLocation(location)
            mDZMap.moveCameraTo(location, mMapConfig.mapZoom)
        }
        // With map-follow turned off, no markers are created or moved.
        if (!mMapConfig.enableMoveMapByLocationChanged) {
            return
        }
        if (!mMapConfig.enableAddLocMarker && !mMapConfig.enableAddPointerMarker) return
        if (mMapConfig.enableAddPointerMarker && pointerMarker == null) {
            // Creating the marker also recenters the camera with no animation (duration 0) and
            // clears moveMapByGesture.
            mMapConfig.moveMapByGesture = false
            mDZMap.moveCameraAfter(location, mMapConfig.mapZoom, 0)
            addPointerMarker(location)
        } else {
            val latLng = LatLng(location.latitude, location.longitude)
            pointerMarker?.position = latLng
        }
        // Same create-once-then-move logic for the compass marker, checked separately, so both can
        // be created on the same fix.
        if (mMapConfig.enableAddLocMarker && locMarker == null) {
            mMapConfig.moveMapByGesture = false
            mDZMap.moveCameraAfter(location, mMapConfig.mapZoom, 0)
            //位置标记
            addCompassMarker(location)
        } else {
            val latLng = LatLng(location.latitude, location.longitude)
            locMarker?.position = latLng
        }
    }

    fun configureMap(mapView: DZMapView) {
        MapHelper.applyCustomMapStyle(AppContext.applicationContext, mMapConfig, mDZMap)
        val aMap = mapView.getAMap()
        //自定义地图风格
        val customMapStylePath = mMapConfig.customMapStylePath
        // A custom style path is applied only when it is non-empty.
        if (!TextUtils.isEmpty(customMapStylePath)) {
            aMap.setMapCustomEnable(true)
            aMap.setCustomMapStylePath(customMapStylePath)
        }
        val uiSettings = aMap.uiSettings
        uiSettings.isMyLocationButtonEnabled = false//是否显示定位按钮
        uiSettings.isZoomControlsEnabled = false//缩放按钮是否显示
        uiSettings.isRotateGesturesEnabled = false//设置地图是否可以手动旋转
        uiSettings.isTiltGesturesEnabled = false//设置地图是否可以手动倾斜
        // The location layer is turned on, but the style below hides its dot; the position is
        // shown with the pointer and compass markers.
        aMap.setMyLocationEnabled(true)

        aMap.setMyLocationType(1)
        val style = MyLocationStyle()
        style.strokeWidth(0f)//设置定位蓝点精度圆圈的边框宽度的方法。
        style.radiusFillColor(Color.TRANSPARENT)//设置定位蓝点精度圆圈的填充颜色的方法。
        style.strokeColor(Color.WHITE)//设置定位蓝点精度圆圈的边框颜色的方法。
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(mMapConfig.locationIcon))//设置定位蓝点的icon图标方法。
        style.myLocationType(0)
        style.showMyLocation(false)//设置是否显示定位小蓝点
        aMap.setMyLocationStyle(style)//设置定位蓝点的Style
        //地图标记点击监听
        aMap.setOnMarkerClickListener(this)
        //地图手势拖动监听器
        aMap.setAMapGestureListener(MapGestureListener(this))
        //地图缩放改变、中心点改变
        aMap.setOnCameraChangeListener(CameraChangeListener(this))
        //信息窗样式定制
        aMap.setInfoWindowAdapter(MapInfoWindowAdapter(this))
        // getLastLatLng may be null here when no fix has been saved yet, and then the camera is
        // not moved.
        val lastLatLng: DZLatLon? = getLastLatLng()
        // Set before subscribing so the first callback neither recenters again nor overwrites the
        // saved location. For example, if no position was saved, the camera moves neither here nor
        // in the first-fix branch. It only moves once updateLocation creates a marker.
        locationInitialized = true
        if (lastLatLng != null) {
            mDZMap.moveCameraTo(lastLatLng, mMapConfig.mapZoom)
        }
        // Subscribing last ensures callbacks find the map fully configured.
        LocationManager.getInstance.addListener(this)
        LocationManager.getInstance.ensureStarted()
    }


    //添加地图标记点
    @Synchronized
    open fun addMarkers(builder: MapOverlay) {
        val options = builder.getOptions()
        // A null or empty option list leaves mMarkersMap unchanged.
        if (null != options && options.size > 0) {
            val socialPoints = java.util.ArrayList<MarkerHolder>()
            //拿到标志集合
            if (mMarkersMap.containsKey(builder.getType())) {
                val markerHolders = mMarkersMap[builder.getType()]
                socialPoints.addAll(markerHolders!!)
                mMarkersMap.put(builder.getType(), socialPoints)
            } else {
                mMarkersMap.put(builder.getType(), socialPoints)
            }
            for (option in options) {
                val holder = MarkerHolder()
                val marker = mDZMap.getAMap().addMarker(option.markerOptions)
                // Rotation is applied after creation, from each option's own angle.
                marker.setRotateAngle(option.rotateAngle)
                holder.marker = marker
                socialPoints.add(holder)
            }
        }
    }

    @Synchronized
    open fun animateCameraTo(centerLatLng: DZLatLon, zoom: Int) {
        // Stores the zoom in the shared config, so later camera moves in updateLocation use it
        // too. Unlike updateLocation, which passes 0, this passes a duration of 1000.
        mMapConfig.mapZoom = zoom
        mMapConfig.moveMapByGesture = false
        mDZMap.moveCameraAfter(centerLatLng, mMapConfig.mapZoom, 1000)
    }

    /**
     * Mirrors addPointerMarker but uses compassIcon and stores the result in locMarker. Both
     * markers share the mPointAndLocIndex z-index, which is how onMarkerClick recognizes them.
     */
    fun addCompassMarker(lon: DZLatLon) {
        val pintsMarkers = java.util.ArrayList<MarkerHolder>()
        //拿到标志集合
        if (mMarkersMap.containsKey(TripStage.ME)) {
            val socialPoints = mMarkersMap[TripStage.ME]
            pintsMarkers.addAll(socialPoints!!)
        } else {
            mMarkersMap.put(TripStage.ME, pintsMarkers)
        }
        val latLng = LatLng(lon.latitude, lon.longitude)
        val descriptor = BitmapDescriptorFactory.fromResource(mMapConfig.compassIcon)
        val markerOptions = MarkerOptions()
        markerOptions.icon(descriptor)
        markerOptions.anchor(0.5f, 0.5f)
        markerOptions.position(latLng)
        markerOptions.zIndex(mPointAndLocIndex.toFloat())
        locMarker = mDZMap.getAMap().addMarker(markerOptions)
        val holder = MarkerHolder()
        holder.marker = locMarker
        pintsMarkers.add(holder)
    }
}
