/*
 * Implements the hot-map presenter in three parts: it builds a request from a location's city code
 * and coordinates and passes the model's response stream to a lifecycle-bound callback, it
 * recenters the camera on the current location, and it opens the AMap route page for driving
 * navigation. Navigation turns both optional points into AMap POIs and does nothing unless both
 * exist.
 */
package com.evtarix.base.driver.mvp.presenter

import android.app.Activity
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.navi.AmapRouteActivity
import com.amap.api.navi.INaviInfoCallback
import com.evtarix.base.driver.base.BaseHotmapActivity
import com.evtarix.base.driver.bean.request.HotMapRequest
import com.evtarix.base.driver.mvp.contract.DZHotMapContract
import com.ixdevan.model.DZLatLon
import com.tencent.bugly.Bugly
import unnamed.HotMapModel
import unnamed.HotMapResponseCallback
import unnamed.HotMapView
import unnamed.LocationInfo
import unnamed.LocationManager

class DZHotMapPresenter(activity: Activity, view: HotMapView, model: HotMapModel)
    : DZHotMapContract.Presenter(activity, view, model) {

    override fun loadHotMap(current: LocationInfo) {
        // Coordinates are sent as decimal strings made from the Double values, so 39.9 becomes
        // "39.9".
        val request = HotMapRequest(
            current.cityCode,
            current.latLon.latitude.toString(),
            current.latLon.longitude.toString()
        )
        // The callback is given this presenter and the view, which must be an Activity or the cast
        // throws.
        val subscriber = HotMapResponseCallback(this, mView as Activity, true, true)
        mModel?.requestHotMap(request)
            ?.`as`(bindLifecycle())
            ?.subscribe(subscriber)
    }

    fun showCurrentLocation(){
        // If no location is known yet, or it has no coordinates, the camera stays where it is.
        LocationManager.getInstance.getCurrentLocation()?.latLon?.let {
            animateCameraTo(it, BaseHotmapActivity.HOT_MAP_ZOOM)
        }
    }

    override fun startNavi(
        startPoint: DZLatLon?,
        endPoint: DZLatLon?,
        callback: INaviInfoCallback?,
        naviClzz: Class<*>
    ) {
        val startPoi = startPoint?.let {
            Poi("",
                LatLng(it.latitude, it.longitude), "")
        }
        val endPoi = endPoint?.let {
            Poi("",
                LatLng(it.latitude, it.longitude), "")
        }
        // If either point is missing, no route page opens and the callback is never called.
        if(startPoi != null && endPoi != null){
            val params = AmapNaviParams(
                startPoi,
                null,
                endPoi,
                AmapNaviType.DRIVER,
                AmapPageType.NAVI
            ).apply {
                setUseInnerVoice(true)
                setMultipleRouteNaviMode(true)
                routeStrategy = 2
            }
            AmapNaviPage.getInstance().showRouteActivity(Bugly.applicationContext,
                params,
                callback,
                naviClzz as Class<out AmapRouteActivity>)
        }

    }

}
