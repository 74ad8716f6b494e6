package com.torrofen.spcar.app.module.order.ui

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.common.map.DZCameraPosition
import com.evtarix.base.driver.base.BaseDriverMVPActivity
import com.evtarix.base.driver.bean.CancelCountsBean
import com.evtarix.base.driver.bean.CancelReasonBean
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.bean.ValuationParams
import com.evtarix.base.driver.message.DZDriverPushModel
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter
import com.torrofen.spcar.app.view.OrderProcessBottomView
import java.text.DecimalFormat
import unnamed.ApiException
import unnamed.AppNavigator
import unnamed.ArriveDistanceChecker
import unnamed.DZMeterManager
import unnamed.DateFormatter
import unnamed.DriverSession
import unnamed.ErrorCode
import unnamed.IntentKeys
import unnamed.LocationManager
import unnamed.MapConfig
import unnamed.MarkerHolder
import unnamed.MeterModel
import unnamed.NumberUtils
import unnamed.OrderDialogHelper
import unnamed.OrderDialogHelperProvider
import unnamed.OrderMeterCallback
import unnamed.OrderProcessImageAction
import unnamed.OrderProcessLaunchAction
import unnamed.OrderProcessLayoutAction
import unnamed.OrderProcessListener
import unnamed.OrderProcessPermissionConsumer
import unnamed.OrderProcessRunnable
import unnamed.OrderProcessSyncAction
import unnamed.OrderProcessTask
import unnamed.OrderPushTypes
import unnamed.OrderRepository
import unnamed.OrderStatus
import unnamed.OrderView
import unnamed.PermissionRequest
import unnamed.RouteNavigator
import unnamed.ValuationCalculatorHolder
import unnamed.setOnSimpleClickListener
import unnamed.showDzShortToast

/**
 * 订单进行中页面：地图与路线，滑动推进订单状态（去接乘客 -> 到达上车点 -> 乘客上车计价 -> 到达目的地结束行程），
 * 取消订单，联系乘客，导航，行程录音与计价。
 */
@Route(path = "/dzcxprod_app/orderprocess")
class OrderProcessActivity : BaseDriverMVPActivity<OrderProcessPresenter>(), OrderView {

    var orderId: String = ""
    var orderInfo: OrderInfoBean? = null
    var originAddrs: OrderInfoBean.Addrs? = null
    var destinationAddrs: OrderInfoBean.Addrs? = null
    val dialogService: OrderDialogHelper by lazy(OrderDialogHelperProvider)

    /** 计价参数与账单计算 */
    val travelHelper = ValuationCalculatorHolder()

    private var currentStatus: OrderStatus = OrderStatus.Accepted
    private var meterEnabled = false
    private var lastMeterModel: MeterModel? = null
    private var markersAdded = false
    /** 到达上车点、目的地的距离限制取自系统配置 */
    private val arriveChecker get() = ArriveDistanceChecker(DriverSession.getInstance.getSysDataOrFetch(null)?.distanceLimitDto
        ?.let { ArriveDistanceChecker.ArriveConfig(it.arriveDistanceLimit, it.endTripDistanceLimit) })
    private var cancelReasons: List<CancelReasonBean>? = null
    private var cancelReason = ""
    private var bottomView: OrderProcessBottomView? = null

    /** 当前位置 "经度,纬度"，无定位时为空串 */
    val locationText: String
        get() = LocationManager.getInstance.getCurrentLocation()?.let {
            it.latLon.longitude.toString() + "," + it.latLon.latitude
        } ?: ""

    override fun createPresenter(): OrderProcessPresenter =
        OrderProcessPresenter(this, this, OrderRepository())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_process)
        orderId = intent?.getStringExtra(IntentKeys.ORDER_ID) ?: ""
        if (TextUtils.isEmpty(orderId)) {
            finish()
            return
        }
        mPresenter.initialize(findViewById(R.id.orderMapView), MapConfig.Builder().build())
        mPresenter.onCreate2(savedInstanceState)

        bottomView = findViewById(R.id.orderProcessBottomView)
        bottomView?.setOnStatusChangeListener(OrderProcessListener(this))
        findViewById<ImageView>(R.id.ivBack).setOnSimpleClickListener { finish() }
        findViewById<ImageView>(R.id.ivOrderCancel).setOnSimpleClickListener { dialogService.showCancelMenu(this) }
        findViewById<ImageView>(R.id.ivLocation).setOnSimpleClickListener(block = OrderProcessImageAction(this))
        findViewById<LinearLayout>(R.id.ll_go_navi).setOnSimpleClickListener(block = OrderProcessLayoutAction(this))

        // 查询订单详情，按订单状态展示
        mPresenter.reportArrival(orderId)
        DriverSession.getInstance.getSysDataOrFetch(null)
        LogAutoHelper.onActivityCreate(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onResume2()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!TextUtils.isEmpty(orderId)) {
            DZMeterManager.getInstance.clearCallback(orderId)
            mPresenter.onDestroy2()
        }
        LogAutoHelper.onActivityDestroy(this)
    }

    fun getBottomView(): OrderProcessBottomView? = bottomView

    /**
     * 按当前状态刷新底部滑块、标题
     */
    fun refreshOrderStatusOf() {
        bottomView?.setOrderStatus(currentStatus)
        findViewById<TextView>(R.id.tv_order_status).text = OrderStatus.getPickupText(currentStatus.statusEN)
    }

    fun setMeterEnabled(enabled: Boolean) {
        meterEnabled = enabled
    }

    fun getOrderCancelCounts() {
        mPresenter.getOrderCancelCounts()
    }

    /**
     * 滑块解锁：当前状态完成，进入下一步
     */
    fun applyOrderStatus(status: OrderStatus) {
        when (status) {
            OrderStatus.Accepted, OrderStatus.SetOut -> {
                if (arriveChecker.isWithinStartDistance(originAddrs)) {
                    arriveStartPlace()
                } else {
                    dialogService.showArriveStartDialog(this, OrderProcessLaunchAction(this)) { arriveStartPlace() }
                }
            }
            // 乘客上车，获取计价参数后开始计价
            OrderStatus.Arrived -> mPresenter.confirmPickup(orderId)
            OrderStatus.Charging -> {
                if (arriveChecker.isWithinEndDistance(destinationAddrs)) {
                    mPresenter.finishOrder(locationText, orderId)
                } else {
                    dialogService.showArriveEndDialog(this, OrderProcessLaunchAction(this), OrderProcessSyncAction(this))
                }
            }
            else -> refreshOrderStatusOf()
        }
    }

    private fun arriveStartPlace() {
        currentStatus = OrderStatus.Arrived
        refreshOrderStatusOf()
        mPresenter.zoomToFitPoints(orderInfo)
    }

    /**
     * 计价回调（计价线程）
     */
    fun onMeterUpdate(model: MeterModel) {
        lastMeterModel = model
        if (!meterEnabled) return
        runOnUiThread(
            OrderProcessRunnable(
                NumberUtils.formatCents(model.totalFee.toInt()),
                DecimalFormat("0.0").format(model.totalMiles / 1000),
                DateFormatter.formatDuration(model.totalTime),
                this
            )
        )
    }

    private fun startMeter(params: ValuationParams) {
        travelHelper.setValuationParams(params)
        DZMeterManager.getInstance.getOrCreateMeter(orderId, OrderMeterCallback(this), params)
        setMeterEnabled(true)
    }

    /** 结束计价，上传账单 */
    private fun endTrip() {
        DZMeterManager.getInstance.pauseMeter(orderId)
        setMeterEnabled(false)
        OrderProcessTask(this, lastMeterModel).invoke()
    }

    override fun showOrderInfo(orderInfo: OrderInfoBean) {
        this.orderInfo = orderInfo
        originAddrs = orderInfo.origin
        destinationAddrs = orderInfo.destination
        bottomView?.setData(orderInfo)
        val status = OrderStatus.values().firstOrNull { it.statusEN == orderInfo.status }
        when (status) {
            OrderStatus.Accepted, OrderStatus.SetOut, OrderStatus.Arrived, OrderStatus.Charging -> {
                currentStatus = status
                refreshOrderStatusOf()
                if (!markersAdded) {
                    markersAdded = true
                    mPresenter.showOriginMarker(orderInfo)
                    mPresenter.showDestinationMarker(orderInfo)
                    mPresenter.planRoute(orderInfo)
                }
                // 行程中（如进程被杀后重进）：恢复计价
                if (status == OrderStatus.Charging) mPresenter.confirmPickup(orderId)
            }
            OrderStatus.TripEnd -> {
                AppNavigator.openOrderFinish(this, orderId)
                finish()
            }
            OrderStatus.WaitPay -> {
                AppNavigator.openWaitingForPay(this, orderId)
                finish()
            }
            else -> {
                showDzShortToast(getString(R.string.toast_order_status_error))
                finish()
            }
        }
    }

    /** 乘客上车的计价参数 */
    override fun showValuation(orderInfo: ValuationParams) {
        val starting = currentStatus != OrderStatus.Charging
        currentStatus = OrderStatus.Charging
        refreshOrderStatusOf()
        startMeter(orderInfo)
        if (starting) {
            PermissionRequest(this)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .request(OrderProcessPermissionConsumer(this))
        }
    }

    /** 行程结束的计价参数 */
    override fun showValuationResult(data: ValuationParams) {
        travelHelper.setValuationParams(data)
        endTrip()
    }

    /** 计价参数获取失败：按开始计价时的参数结束行程 */
    override fun onOrderFinished() {
        endTrip()
    }

    /** 结束行程成功 */
    override fun showEmpty() {
        DZMeterManager.getInstance.stopMeter(orderId)
        AppNavigator.stopRecordService(orderId)
        AppNavigator.openOrderFinish(this, orderId)
        finish()
    }

    /** 结束行程失败：重新查询订单 */
    override fun refreshOrder() {
        mPresenter.reportArrival(orderId)
    }

    /** 司机取消订单成功 */
    override fun showLoading() {
        DZMeterManager.getInstance.stopMeter(orderId)
        RouteNavigator.getInstance.navigateToCancelOrder(OrderAbnormalActivity.DRIVER_CANCEL_SUCCESS, cancelReason)
        finish()
    }

    /** 乘客上车的计价参数获取失败：滑块复位 */
    override fun hideLoading() {
        refreshOrderStatusOf()
    }

    override fun onOrderCancelled() {
        finish()
    }

    /** 今日已取消次数与接单率：提示取消的影响；次数用完由提交取消时的 40310 提示 */
    override fun showCancelCounts(data: CancelCountsBean) {
        dialogService.showCancelWarningDialog(this, data.driverGetOrderProbability)
    }

    override fun showCancelReasons(data: java.util.ArrayList<CancelReasonBean>?) {
        cancelReasons = data
        dialogService.showCancelReasonDialog(this, data)
    }

    /** 提交取消原因 */
    override fun showStatusMessage(status: Int, message: String) {
        cancelReason = cancelReasons?.firstOrNull { it.code == status }?.cancelReasonName ?: message
        mPresenter.cancelOrder(locationText, orderId, status, message)
    }

    /** 取消失败（提示已由请求回调给出）；取消次数用完时提示无法取消 */
    override fun showBusinessError(apiException: ApiException) {
        if (apiException.serverStatus == ErrorCode.CANCEL_TIMES_OVER_LIMIT.code) {
            dialogService.showCannotCancelDialog(this)
        }
    }

    override fun showApiError(apiException: ApiException) {
        showDzShortToast(apiException.message ?: "")
    }

    override fun showDetailError(apiException: ApiException) {
        showDzShortToast(apiException.message ?: "")
    }

    override fun showActionError(apiException: ApiException) {
        showDzShortToast(apiException.message ?: "")
        refreshOrderStatusOf()
    }

    override fun getCustomNaviBottomView(): View {
        val view = TextView(this)
        view.text = OrderStatus.getPickupText(currentStatus.statusEN)
        return view
    }

    override fun onPushMessage(message: DZDriverPushModel) {
        val bizData = message.bizData
        if (!TextUtils.equals(bizData?.orderId, orderId)) return
        when (message.bizType) {
            OrderPushTypes.REASSIGN, OrderPushTypes.PASSENGE_CANCELED, OrderPushTypes.STAFF_CANCELED -> finish()
        }
    }

    override fun createMarkerView(markerHolder: MarkerHolder): View? = null

    override fun createCarMarkerView(holder: MarkerHolder): View? = null

    override fun moveCamera(cameraPosition: DZCameraPosition) {
    }

    override fun animateCamera(cameraPosition: DZCameraPosition) {
    }
}
