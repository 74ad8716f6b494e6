/*
 * Declares the abstract presenter for a hot-map screen, binding HotMapView and HotMapModel to the
 * map presenter base; subclasses must load the hot map around a location and open route navigation
 * between two points.
 */
package com.evtarix.base.driver.mvp.contract

import android.app.Activity
import com.amap.api.navi.INaviInfoCallback
import com.evtarix.base.common.mvp.presenter.DZMapPresenter
import com.ixdevan.model.DZLatLon
import unnamed.HotMapModel
import unnamed.HotMapView
import unnamed.LocationInfo

class DZHotMapContract {
    abstract class Presenter(
        activity: Activity,
        view: HotMapView,
        model: HotMapModel
    ) : DZMapPresenter<HotMapView, HotMapModel>(activity, view, model) {

        abstract fun loadHotMap(current: LocationInfo)

        abstract fun startNavi(
            startPoint: DZLatLon?,
            endPoint: DZLatLon?,
            callback: INaviInfoCallback?,
            naviClzz: Class<*>
        )
    }

}
