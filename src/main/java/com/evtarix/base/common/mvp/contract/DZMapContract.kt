/*
 * Declares what a map presenter must give its view: the map configuration and the last known
 * coordinate, which may be null.
 */
package com.evtarix.base.common.mvp.contract

import com.ixdevan.model.DZLatLon
import com.ixdevan.mvp.impl.BasePresenter
import unnamed.MapConfig
import unnamed.MapPresenterView
import unnamed.IModel

class DZMapContract {
    abstract class Presenter<V :MapPresenterView,M :IModel>(view:V,model:M) : BasePresenter<V, M>(view,model) {
        //获取地图配置信息
        abstract fun getDZMapConfig(): MapConfig
        //获取最后的坐标点
        abstract fun getLastLatLng() :DZLatLon?
    }
}
