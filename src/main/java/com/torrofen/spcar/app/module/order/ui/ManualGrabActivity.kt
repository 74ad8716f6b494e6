/*
 * Manual order-grab screen that pairs a fixed map preview with a grab countdown. readArguments
 * sets the layout, builds the map presenter and then binds the map to ManualGrabPresenter.
 * bindOrder renders the distance, the start and end markers, the planned route, the order details
 * and the countdown. Tapping the countdown goes to GrabCountDownCallback, and showWaitCountDown
 * swaps in the scanning wait view. Grab and API errors both go to onOrderRobbed. Pause, resume and
 * destroy are forwarded to the map presenter through its *2 methods.
 */
package com.torrofen.spcar.app.module.order.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.common.map.DZCameraPosition
import com.evtarix.base.common.map.view.DZMapView
import com.evtarix.base.common.model.OrderPreviewBean
import com.evtarix.base.common.mvp.presenter.DZMapPresenter
import com.evtarix.base.driver.base.BaseGrabActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.presenter.ManualGrabPresenter
import com.torrofen.spcar.app.view.GrabCountDownView
import com.torrofen.spcar.app.view.ManualGrabOrderInfoView
import com.torrofen.spcar.app.view.WaitCountDownView
import unnamed.ApiException
import unnamed.AppContext
import unnamed.RequestHelper
import unnamed.DriverSession
import unnamed.GrabCountDownCallback
import unnamed.MapConfig
import unnamed.MapPresenterView
import unnamed.IModel
import unnamed.MarkerHolder
import unnamed.ManualGrabBackAction
import unnamed.StatusBarHelper
import unnamed.NumberUtils
import unnamed.OrderApiService
import unnamed.setOnSimpleClickListener

@Route(path = "/dzcxprod_app/manualgrabsuccess")
class ManualGrabActivity : BaseGrabActivity<ManualGrabPresenter>(), MapPresenterView {

    private lateinit var mDzMapPresenter: DZMapPresenter<MapPresenterView, IModel>

    /**
     * Order matters here: the layout must be set before the map view can be found, and
     * initMapPresenter must assign the lateinit mDzMapPresenter before bindMap reads it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    override fun readArguments(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_manual_grab)
        StatusBarHelper.setDarkMode(this)
        initMapPresenter(savedInstanceState)

        mPresenter.bindMap(findViewById(R.id.grabMapView), mDzMapPresenter)
        findViewById<ImageView>(R.id.ivBack).setOnSimpleClickListener(block = ManualGrabBackAction(this))
        findViewById<GrabCountDownView>(R.id.grabCountDownView).setOnSimpleClickListener(block = GrabCountDownCallback(this))
    }

    fun initMapPresenter(savedInstanceState: Bundle?) {
        // NoOpMapCallback only fills the presenter's IModel slot.
        mDzMapPresenter = DZMapPresenter(this, this, NoOpMapCallback())
        val aMapConfig = MapConfig.Builder()
                .withPointerIcon(R.mipmap.icon_car)
                .withEnableAddLocMarker(false)
                .build()
        // The location marker is turned off in the config, and initialize runs before onCreate2
        // receives the saved state.
        mDzMapPresenter.initialize(findViewById(R.id.grabMapView), aMapConfig)
        // Scroll, zoom and rotate gestures are disabled so the driver cannot move the preview.
        findViewById<DZMapView>(R.id.grabMapView).getAMap().uiSettings.also {
            it.isScrollGesturesEnabled = false
            it.isZoomGesturesEnabled = false
            it.isRotateGesturesEnabled = false
        }
        mDzMapPresenter.onCreate2(savedInstanceState)
    }

    override fun bindOrder(info: OrderPreviewBean) {
        val orderInfo = info.orderInfo
        // The distance is divided by 1000 before formatting to one place, so 12345 becomes 12.345
        // before it goes to NumberUtils.format.
        findViewById<TextView>(R.id.totalMile).text = String.format(AppContext.applicationContext.getString(R.string.grab_distance_mile), NumberUtils.format(info.grabInfo.distance.toDouble() / 1000, 1).toString())
        mPresenter.showStartMarker(orderInfo)
        mPresenter.showEndMarker(orderInfo)
        mPresenter.planRoute(this, orderInfo)
        findViewById<ManualGrabOrderInfoView>(R.id.orderInfoView).setOrderInfo(orderInfo)
        // grabMills is divided by 1000 for the countdown view; for example, 15000 becomes 15.
        findViewById<GrabCountDownView>(R.id.grabCountDownView).setCountDownTime(info.grabInfo.grabMills / 1000)
    }

    override fun onCountChanged(time: Int) {
        super.onCountChanged(time)
        // The presenter sees countdown ticks only when the accept setting equals exactly "Open".
        if (DriverSession.getInstance.driverAcceptSettingType == "Open") {
            mPresenter.updateCountdown(time)
        }
    }

    /**
     * A grab error reports the order as robbed but keeps the screen open.
     */
    override fun showGrabError(apiException: ApiException) {
        mPresenter.onOrderRobbed(this)
    }

    /**
     * Unlike showGrabError, this path also closes the screen.
     */
    override fun showApiError(apiException: ApiException) {
        mPresenter.onOrderRobbed(this)
        finish()
    }

    /**
     * This hides the grab countdown and shows the wait view with its scan running. Later counts
     * arrive through showGrabCountdown.
     */
    fun showWaitCountDown() {
        startGrabWait()
        findViewById<GrabCountDownView>(R.id.grabCountDownView).startCountDown()
        findViewById<GrabCountDownView>(R.id.grabCountDownView).visibility = View.GONE
        findViewById<WaitCountDownView>(R.id.waitCountDownView).visibility = View.VISIBLE
        findViewById<WaitCountDownView>(R.id.waitCountDownView).startScan()
    }

    override fun showGrabCountdown(count: Int) {
        findViewById<WaitCountDownView>(R.id.waitCountDownView).setCountNum(count)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDzMapPresenter.onDestroy2()
        findViewById<GrabCountDownView>(R.id.grabCountDownView).startCountDown()
        findViewById<WaitCountDownView>(R.id.waitCountDownView).stopScan()
        LogAutoHelper.onActivityDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        mDzMapPresenter.onPause2()
        LogAutoHelper.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        mDzMapPresenter.onResume2()
        LogAutoHelper.onActivityResume(this)
    }

    override fun onStop() {
        super.onStop()
        mDzMapPresenter.registerLocationListener()
        LogAutoHelper.onActivityStop(this)
    }

    override fun bindGrabProgress(grabProgress: Int) {

    }

    override fun createPresenter(): ManualGrabPresenter {
        return ManualGrabPresenter(this, OrderApiService())
    }

    override fun createMarkerView(marker: MarkerHolder): View? {
        return null
    }

    override fun createCarMarkerView(marker: MarkerHolder): View? {
        return null
    }

    override fun animateCamera(cameraPosition: DZCameraPosition) {

    }

    override fun moveCamera(cameraPosition: DZCameraPosition) {

    }

    /**
     * Empty callback type satisfying the map presenter's IModel parameter.
     */
    class NoOpMapCallback : RequestHelper(), IModel

}
