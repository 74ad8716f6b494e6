/*
 * Heat-map screen built on BaseHotmapActivity and driven by DZHotMapPresenter. It supplies the map
 * view, layout and car icon through overrides, and creates the presenter with a HotMapModel.
 * onCreate wires the back, locate and refresh buttons and the bottom view's navigation request.
 * showHotMapState renders each TrackingInfo onto the refresh-time view and the bottom view.
 */
package com.torrofen.spcar.app.module.order.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.evtarix.base.common.base.AmapRouteImplActivity
import com.evtarix.base.common.map.view.DZMapView
import com.evtarix.base.driver.base.BaseHotmapActivity
import com.evtarix.base.driver.mvp.presenter.DZHotMapPresenter
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.DZLatLon
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.HotMapBottomView
import com.torrofen.spcar.app.view.HotMapStandardView
import unnamed.HotMapModel
import unnamed.StatusBarHelper
import unnamed.TrackingInfo
import unnamed.setOnSimpleClickListener

class HotMapActivity: BaseHotmapActivity<DZHotMapPresenter>() {

    override fun getMapView(): DZMapView {
        return findViewById(R.id.hotMapView)
    }

    override fun getContentViewResourceId(): Int = R.layout.activity_hot_map

    override fun getCarIconResourceId(): Int = R.mipmap.icon_car


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setDarkMode(this)
        findViewById<View>(R.id.hotMapBack).setOnSimpleClickListener { finish() }
        // The bottom view hands over a DZLatLon, which becomes the navigation target.
        findViewById<HotMapBottomView>(R.id.hotMapBottomView).setOnGoNavigationListener {
            openNavigation(it)
        }
        findViewById<ImageView>(R.id.ivLocation).setOnSimpleClickListener {
            mPresenter.showCurrentLocation()
        }
        findViewById<ImageView>(R.id.ivRefresh).setOnSimpleClickListener {
            // Refresh reloads the list through the inherited getHotMapList rather than through the
            // presenter.
            getHotMapList()
        }
        LogAutoHelper.onActivityCreate(this)
    }

    override fun createPresenter(): DZHotMapPresenter {
        return DZHotMapPresenter(this, this, HotMapModel())
    }

    private fun openNavigation(latLng: DZLatLon?) {
        // Starts navigation with AmapRouteImplActivity as the route screen and null as the second
        // argument.
        startNavigation(latLng, null, AmapRouteImplActivity::class.java)
    }

    override fun showHotMapState(info: TrackingInfo) {
        findViewById<HotMapStandardView>(R.id.refreshTimeView).setRefreshTime(info.refreshTime)
        findViewById<HotMapBottomView>(R.id.hotMapBottomView).setInfo(info)
    }

    override fun onResume() {
        super.onResume()
        LogAutoHelper.onActivityResume(this)
    }
}
