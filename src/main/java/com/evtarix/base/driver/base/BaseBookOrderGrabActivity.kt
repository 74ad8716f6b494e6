/*
 * Base screen for viewing and acting on one booked order: it reads the order from the launch
 * intent, sets up an optional map, and passes user actions such as grabbing, confirming or
 * changing status to the BookOrderContract presenter. Subclasses supply the layout, the map view
 * and how the three grab conflicts are shown. The map presenter is created in onCreate only when a
 * map view exists, and each later lifecycle step is passed on to it after the activity's own.
 * Errors from the presenter arrive in onApiError, which picks a conflict hook by server status or
 * otherwise closes the screen.
 */
package com.evtarix.base.driver.base

import android.os.Bundle
import android.view.View
import com.evtarix.base.common.map.DZCameraPosition
import com.evtarix.base.common.map.view.DZMapView
import com.evtarix.base.common.mvp.presenter.DZMapPresenter
import com.evtarix.base.driver.base.mvp.BookOrderContract
import com.evtarix.base.driver.base.mvp.BookOrderPresenter
import com.evtarix.base.driver.bean.BookOrderCondition
import com.evtarix.base.driver.bean.BookOrderInfoBean
import com.evtarix.base.driver.bean.BookOrderListBean
import com.evtarix.base.driver.message.DZDriverPushModel
import unnamed.ApiException
import unnamed.BaseMapCallback
import unnamed.BookOrderModel
import unnamed.MapOptions
import unnamed.MapPresenterCallback
import unnamed.MapViewCallback
import unnamed.Marker
import unnamed.MarkerInfoAdapter
import unnamed.ServerErrorCode
import unnamed.StringRes
import unnamed.ToastHelper
import unnamed.ToastUtils

abstract class BaseBookOrderGrabActivity : BaseDriverMVPActivity<BookOrderContract.Presenter>(),
    MapViewCallback, MarkerInfoAdapter {

    @JvmField
    var mapPresenter: DZMapPresenter<MapViewCallback, MapPresenterCallback>? = null

    lateinit var mOrderInfo: BookOrderInfoBean

    override fun createPresenter(): BookOrderContract.Presenter {
        return BookOrderPresenter(this, BookOrderModel())
    }

    /**
     * A matching status with a null message shows nothing and keeps the screen open; any other
     * status shows a toast and finishes the activity.
     */
    override fun onApiError(apiException: ApiException) {
        when {
            apiException.serverStatus == ServerErrorCode.BOOK_GRAB_TIME_CONFLICT.code -> {
                apiException.message?.let { showTimeConflict(it) }
            }
            apiException.serverStatus == ServerErrorCode.BOOK_GRAB_RUNNING_ORDER_CONFLICT.code -> {
                apiException.message?.let { showRunningOrderConflict(it) }
            }
            apiException.serverStatus == ServerErrorCode.BOOK_GRAB_RIDETYPE_CONFLICT.code -> {
                apiException.message?.let { showRideTypeConflict(it) }
            }
            else -> {
                ToastUtils.showToast(this, "很遗憾，订单已被抢")
                finish()
            }
        }
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun onCameraChange(cameraPosition: DZCameraPosition) {
    }

    override fun onCameraChangeFinish(cameraPosition: DZCameraPosition) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The intent must carry a BookOrderInfoBean under this key; a missing or differently typed
        // extra makes the cast throw and onCreate fail.
        mOrderInfo = intent.getSerializableExtra("orderInfo") as BookOrderInfoBean
        getMapView()?.let {
            initMap(savedInstanceState, it)
            // The map is bound to the order presenter only after initMap has created the map
            // presenter.
            mapPresenter?.let { presenter ->
                mPresenter.bindMapView(it, presenter)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapPresenter?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapPresenter?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapPresenter?.onResume()
    }

    override fun onStop() {
        super.onStop()
        mapPresenter?.onStop()
    }

    fun initMap(
        savedInstanceState: Bundle?,
        mapView: DZMapView
    ) {
        // The activity serves as both the context and the view callback; setupMap runs before
        // onCreate receives the saved state.
        mapPresenter = DZMapPresenter(
            this,
            this,
            DefaultMapCallback()
        )
        mapPresenter!!.setupMap(
            mapView,
            MapOptions.Builder().setLocationEnabled(false).setZoomControlsEnabled(false)
                .build()
        )
        // Panning and zooming stay on while rotate gestures are turned off.
        mapView.aMap.uiSettings.apply {
            isScrollGesturesEnabled = true
            isZoomGesturesEnabled = true
            isRotateGesturesEnabled = false
        }
        mapPresenter!!.onCreate(savedInstanceState)
    }

    override fun onFailure(aipException: ApiException) {
    }

    override fun onOrderListFailed(aipException: ApiException, hasMore: Boolean) {
    }

    override fun onOrderListLoaded(orderList: BookOrderListBean, hasMore: Boolean) {
    }

    override fun onOrderCondition(condition: BookOrderCondition) {
    }


    override fun onPushMessage(message: DZDriverPushModel) {
        super.onPushMessage(message)
    }

    /**
     * Clears bit pos and leaves the rest: flag 11 (binary 1011) with pos 1 is masked with the
     * inverse of 2, giving 9 (binary 1001).
     */
    fun clearFlag(flag: Int, pos: Int): Int {
        return flag and (1 shl pos).inv()
    }

    /**
     * Sends a grab request for the current order with the given flag.
     */
    fun setOrderFlag(oFlag: Int) {
        mPresenter.grabOrder(mOrderInfo, oFlag)
    }

    open fun updateOrderState(oFlag: Int) {
        mPresenter.requestOrderByCode(mOrderInfo.orderId, oFlag)
    }

    fun confirmOrder() {
        mPresenter.handleOrder(mOrderInfo)
    }

    fun grabOrder() {
        mPresenter.navigateToOrder(this, mOrderInfo)
    }

    fun setOrderStatus(status: Int) {
        mPresenter.updateOrderStatus(mOrderInfo, status)
    }

    abstract fun getLayoutId(): Int

    abstract fun getMapView(): DZMapView?

    abstract fun showTimeConflict(s: String)

    abstract fun showRunningOrderConflict(message: String)

    abstract fun showRideTypeConflict(message: String)

    override fun showGrabSuccessToast() {
        ToastHelper.getInstance().showToast(getString(StringRes.book_grab_order_success))
    }

    /**
     * Keeps the base map callback's behaviour unchanged and only adds the MapPresenterCallback
     * type that the map presenter needs.
     */
    class DefaultMapCallback : BaseMapCallback(), MapPresenterCallback
}
