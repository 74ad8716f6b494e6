/*
 * Hosts the driver home screen: it loads driver and home info through the presenter and shows
 * either the business panel or a verification fragment, based on audit status. It also shows at
 * most one in-trip order in a pager and sets the bottom work button's state. The presenter calls
 * back into the HomeView methods, which update the driver session singleton and the views. The
 * work status flows from the loaded profile into the session through syncWorkStatus, and from
 * there to the bottom button through refreshWorkStatus. Push messages, notification queue events
 * and the back-key handling feed in from outside.
 */
package com.torrofen.spcar.app.module.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.driver.base.BaseDriverMVPActivity
import com.evtarix.base.driver.message.DZDriverPushModel
import com.evtarix.base.driver.model.DriverInfoModel
import com.evtarix.base.driver.model.HomeInfoModel
import com.evtarix.base.driver.model.OrderList
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.adapter.GalleryTransformer
import com.torrofen.spcar.app.adapter.OrderPagerAdapter
import com.torrofen.spcar.app.fragemnt.VerifyFragment
import com.torrofen.spcar.app.module.home.inf.NotificationBean
import kotlinx.android.synthetic.main.activity_home.*
import unnamed.AppNavigator
import unnamed.ActivityOpeningClickHandler
import unnamed.ApiException
import unnamed.AuditStatus
import unnamed.AutoGrabTipClickAction
import unnamed.AutoGrabTipViewInitializer
import unnamed.DriverSession
import unnamed.DriverWorkStatus
import unnamed.ErrorCode
import unnamed.HideMaskTask
import unnamed.HomeActivityClickListener
import unnamed.HomeBottomListener
import unnamed.HomeLayoutAction
import unnamed.HomeLayoutCallback
import unnamed.HomeLayoutClickHandler
import unnamed.HomeLongClickListener
import unnamed.HomeMenuClick
import unnamed.HomeOrderLibToast
import unnamed.HomeOrderPagerTouchListener
import unnamed.HomeResetAction
import unnamed.HomeCallbackImpl
import unnamed.HomeTextClickHandler
import unnamed.HomeView
import unnamed.HomeRepository
import unnamed.IFlytekManager
import unnamed.NotificationQueue
import unnamed.NotificationSaveHandler
import unnamed.NotificationView
import unnamed.NumberUtils
import unnamed.OrderItemLayoutAction
import unnamed.OrderPushTypes
import unnamed.OrderStatus
import unnamed.PreferenceHelper
import unnamed.StatusBarHelper
import unnamed.ShowLoadingAction
import unnamed.setOnSimpleClickListener
import unnamed.showDzLongToast
import unnamed.showDzShortToast

/**
 *   @desc : 司机首页
 */
@Route(path = "/dzcxprod_app/home")
class HomeActivity : BaseDriverMVPActivity<HomeContract.Presenter>(), HomeView, NotificationView {
    /**
     * Starts true, so the first onResume fetches home info and order settings. It is set true
     * again after a work-status change or an API error; nothing shown here clears it.
     */
    var needRefresh: Boolean = true
    /**
     * The list handed to OrderPagerAdapter in onCreate. Pager pages are added to and cleared from
     * this same list, and notifyDataSetChanged is called after each change.
     */
    var viewData = ArrayList<View>()
    val data = ArrayList<OrderList.OrderListItem>()

    var mHomeInfoModel: HomeInfoModel? = null
    var mDriverInfoModel: DriverInfoModel? = null

    var mFragment: VerifyFragment? = null
    private var prohibitNotified = false
    /**
     * The single order the pager shows, taken as the first loaded item. When its orderId is null
     * or empty, the bottom button and voice prompts treat the driver as having no current order.
     */
    var showOrder: OrderList.OrderListItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setLightMode(this)
        // getUserInfo runs before initBottomButton, and the pager is set up with the still-empty
        // viewData; pages appear only after onOrdersLoaded fills it.
        getUserInfo()
        initBottomButton()
        setupOrderPager(viewData)
        LogAutoHelper.onActivityCreate(this)
    }

    override fun onResume() {
        super.onResume()
        // Home info and order settings are reloaded only while needRefresh is set. The presenter's
        // callbacks then update the views.
        if (needRefresh) {
            getHomeInfo()
            mPresenter.getOrderSetting()
            //更新推送设备信息
            DriverSession.getInstance.pushDeviceInfoTask()
        }
        LogAutoHelper.onActivityResume(this)
    }

    override fun hide() {
        view_notificationMarquee.setEnableShow(false)
    }

    fun refreshWorkStatus() {
        // Reads the session status that syncWorkStatus writes, so callers sync first. Any value
        // other than exactly "ON" is shown as off work.
        if (DriverSession.getInstance.driverWorkStatus == "ON") {
            updateBottomButtonStatus()
        } else {
            mHomeBottomButton.setBottomStatus(DriverWorkStatus.WORK_OFF)
        }
    }

    fun updateBottomButtonStatus() {
        // Picks one of four states: no current order gives WORK_ON_AUTO_GRAB or WORK_ON_GRAB, and
        // a current order gives WORK_ON_AUTO_ING or WORK_ON_ING. In each case auto-grab being open
        // selects the first.
        if (showOrder?.orderId.isNullOrEmpty()) {
            mHomeBottomButton.setBottomStatus(if (isAutoGrabOpen()) {
                DriverWorkStatus.WORK_ON_AUTO_GRAB
            } else {
                DriverWorkStatus.WORK_ON_GRAB
            })
        } else {
            mHomeBottomButton.setBottomStatus(if (isAutoGrabOpen()) {
                DriverWorkStatus.WORK_ON_AUTO_ING
            } else {
                DriverWorkStatus.WORK_ON_ING
            })
        }
    }

    fun checkAuditSuccess(): Boolean {
        // If driver info has not loaded yet, mDriverInfoModel is null, the comparison fails, and
        // the toast is shown with false returned.
        if (mDriverInfoModel?.valid == AuditStatus.AUDIT_SUCCESS.result) {
            return true
        }
        this.showDzShortToast(getString(R.string.toast_audit_not_through))
        return false
    }

    fun syncWorkStatus() {
        // Turns the profile status into the session's two values. A null or empty status gives
        // "OFF", exactly "ON" gives "ON", and anything else, such as "on", gives "OFF".
        if (mHomeInfoModel?.profile?.workStatus.isNullOrEmpty()) {
            DriverSession.getInstance.driverWorkStatus = "OFF"
        } else {
            DriverSession.getInstance.driverWorkStatus = if (mHomeInfoModel?.profile?.workStatus == "ON") {
                "ON"
            } else {
                "OFF"
            }
        }
    }

    fun getHomeInfo() {
        mPresenter.getHomeInfo()
    }

    fun getUserInfo() {
        mPresenter.getDriverInfo()
    }

    fun initBottomButton() {
        // The button starts off work until the first orders response runs syncWorkStatus and
        // refreshWorkStatus.
        mHomeBottomButton.setType(0)
        mHomeBottomButton.setBottomStatus(DriverWorkStatus.WORK_OFF)
        // Registers this activity for notifications; onDestroy removes it again.
        NotificationQueue.getInstance.addListener(this)
        initListeners()
    }

    fun initGuideViews() {
        view_auto_grab_tip.setOnSimpleClickListener(block = AutoGrabTipViewInitializer)
        view_auto_grab_tip.setOpenAutoGrabListener(HomeResetAction(this))
        view_auto_grab_tip.setViewHideListener(ShowLoadingAction(this))
        view_garb_setting.setViewHideListener(HideMaskTask(this))
        // Both tip views share maskView, so tapping the mask goes to one action for either tip.
        maskView.setOnSimpleClickListener(block = AutoGrabTipClickAction(this))
    }

    fun initListeners() {
        mInCome.setOnSimpleClickListener(block = HomeMenuClick(this))

        mOrderFinish.setOnSimpleClickListener(block = HomeActivityClickListener(this))
        rlUserCenter.setOnSimpleClickListener(block = HomeLayoutCallback(this))

        iv_logo.setOnLongClickListener(HomeLongClickListener(this))

        cl_waiting_order.setOnSimpleClickListener(block = HomeLayoutAction(this))
        dzRefreshLayout.setOnRefreshListener(HomeCallbackImpl(this))
        // Only pull-to-refresh is used; loading more is turned off.
        dzRefreshLayout.setEnableLoadMore(false)
        dzRefreshLayout.setEnableAutoLoadMore(false)
        mIvIndexActivity.setOnSimpleClickListener(block = ActivityOpeningClickHandler(this))
        tv_net_again_load.setOnSimpleClickListener(block = HomeTextClickHandler(this))
        tv_sys_again_load.setOnSimpleClickListener(block = HomeTextClickHandler(this))
        ll_hot_map.setOnSimpleClickListener(block = HomeLayoutClickHandler(this))
        ll_order_lib.setOnSimpleClickListener(block = HomeOrderLibToast(this))
        view_notificationMarquee.setPlayFinishListener(NotificationSaveHandler.instance)
        mHomeBottomButton.addOnClickHomeBottomListener(HomeBottomListener(this))
        ll_viewpager_container.setOnTouchListener(HomeOrderPagerTouchListener(this))
        initGuideViews()
    }

    fun isAutoGrabOpen(): Boolean {
        // Compares case-sensitively with "Open"; a null setting type gives false.
        return TextUtils.equals(DriverSession.getInstance.driverAcceptSettingType, "Open")
    }

    fun handleAuditStatus(result: Int) {
        // Maps audit results to which panel is shown. A result outside the listed cases leaves
        // both views' visibility unchanged.
        if (result == AuditStatus.AUDIT_SUCCESS.result) {// 正常接单
            mClHomeBusiness.visibility = View.VISIBLE
            mFlVerify.visibility = View.INVISIBLE
        } else if (result == AuditStatus.AUDIT_NO_SUBMIT.result) {// 从未提交审核资料
            mClHomeBusiness.visibility = View.INVISIBLE
            mFlVerify.visibility = View.VISIBLE
            showVerifyFragment(AuditStatus.AUDIT_NO_SUBMIT.result)
            // A driver who never submitted documents also gets the guide screen each time this
            // branch runs.
            AppNavigator.openGuide(this)
        } else if (result == AuditStatus.AUDITING.result//审核中
                || result == AuditStatus.AUDIT_AGAIN.result
                || result == AuditStatus.AUDIT_SUBMIT_SUCCESS.result
                || result == AuditStatus.AUDIT_FAILURE.result) {// 审核失败
            mClHomeBusiness.visibility = View.INVISIBLE
            mFlVerify.visibility = View.VISIBLE
            showVerifyFragment(result)
        }
    }

    fun showVerifyFragment(result: Int) {
        // Reuses the existing fragment and only updates its status; the fragment transaction runs
        // only once per activity instance.
        if (mFragment != null) {
            mFragment!!.showStatus(result)
        } else {
            mFragment = VerifyFragment.newInstance(result)
            supportFragmentManager.beginTransaction().replace(R.id.mFlVerify, mFragment!!).commit()
        }
        // Failure reasons are attached only for AUDIT_FAILURE, after the fragment exists in either
        // branch.
        if (result == AuditStatus.AUDIT_FAILURE.result) {
            mFragment?.mErrorReasons = mDriverInfoModel?.driverAuthApplyLogs
        }
    }

    override fun onHomeInfoLoaded(homeInfo: HomeInfoModel?) {
        // The refresh layout is made visible even when homeInfo is null; only a non-null model
        // replaces the stored one and updates views.
        dzRefreshLayout.visibility = View.VISIBLE
        if (homeInfo != null) {
            mHomeInfoModel = homeInfo
            setData(homeInfo)
            homeInfo.profile?.apply {
                // buttonHideFlag hides the bottom work button completely (GONE), not just its
                // contents.
                mHomeBottomButton.visibility = if (buttonHideFlag) View.GONE else View.VISIBLE
            }
            // prohibitNotified limits this alert to one per activity instance, however many times
            // home info reloads. onApiError has no such limit.
            if (homeInfo.isProHiBit() && !prohibitNotified) {
                prohibitNotified = true
                (mPresenter as HomePresenter).prohibitAlertDismiss(this@HomeActivity, homeInfo.profile?.prohibitMsg
                        ?: "")
            }
        }
    }

    override fun onOrdersLoaded(items: List<OrderList.OrderListItem>) {
        // An empty list hides the waiting-order area and clears showOrder. A non-empty list
        // replaces showOrder with its first item just below.
        if (items.isNotEmpty()) {
            cl_waiting_order.visibility = View.VISIBLE
        } else {
            cl_waiting_order.visibility = View.GONE
            showOrder = null
        }
        // Old pages are cleared and the adapter notified before new ones are built, so stale views
        // never remain in the pager.
        this.data.clear()
        this.viewData.clear()
        mOrderPager.adapter?.notifyDataSetChanged()

        showOrder = items.getOrNull(0)

        // The order matters: showOrder must be set before refreshWorkStatus, because
        // updateBottomButtonStatus reads it, and syncWorkStatus must run first so the session
        // status matches the latest profile.
        syncWorkStatus()
        refreshWorkStatus()
        if (showOrder != null) {
            // Only the first item is added, so data and the pager hold at most one order. For
            // example, three loaded orders give a single page for items[0].
            data.add(showOrder!!)
            // 列表刷新
            for (model in data) {
                addOrderView(model)
            }
            mOrderPager.adapter?.notifyDataSetChanged()
        }
    }

    override fun getOrderListFail() {
        // On failure the screen falls back to the no-order state, with the button recomputed from
        // the stored profile and the pager emptied.
        showOrder = null
        syncWorkStatus()
        refreshWorkStatus()
        this.data.clear()
        this.viewData.clear()
        mOrderPager.adapter?.notifyDataSetChanged()
        cl_waiting_order.visibility = View.GONE
    }


    override fun onDriverInfoLoaded(driverInfoModel: DriverInfoModel) {
        this.mDriverInfoModel = driverInfoModel
        val driverSession = DriverSession.getInstance
        // Session fields are filled before handleAuditStatus so later screens can read the audit
        // result, cid and phone. A null phone is stored as "".
        driverSession.setIsDriverAuditSuccess(driverInfoModel.valid == AuditStatus.AUDIT_SUCCESS.result)
        driverSession.cid = driverInfoModel.id
        driverSession.phone = driverInfoModel.phone ?: ""
        if (driverInfoModel.valid == AuditStatus.AUDITING.result
                || driverInfoModel.valid == AuditStatus.AUDIT_AGAIN.result) {
            // Right after a first submission, an in-review result is shown once as
            // AUDIT_SUBMIT_SUCCESS, and the flag is then cleared. Later loads show the real
            // AUDITING or AUDIT_AGAIN status.
            if (driverSession.isFirstSubmit) {
                handleAuditStatus(AuditStatus.AUDIT_SUBMIT_SUCCESS.result)
                driverSession.isFirstSubmit = false
            } else {
                handleAuditStatus(driverInfoModel.valid)
            }
        } else {
            handleAuditStatus(driverInfoModel.valid)
        }
    }

    override fun getHomeInfoNetError() {
        // Hides the content and shows the network error view. setData hides it again on the next
        // successful load.
        dzRefreshLayout.visibility = View.GONE
        include_net_error.visibility = View.VISIBLE
    }

    override fun getHomeInfoSysError() {
        dzRefreshLayout.visibility = View.GONE
        include_sys_error.visibility = View.VISIBLE
    }

    override fun getHomeInfoError() {

    }

    private fun setData(homeInfoModel: HomeInfoModel) {
        // A successful load clears both error views left by earlier failures.
        include_net_error.visibility = View.GONE
        include_sys_error.visibility = View.GONE
        val profile = homeInfoModel.profile
        // The profile is stored in the session even when it is null.
        DriverSession.getInstance.driverProfile = profile
        val accountModel = homeInfoModel.account
        accountModel?.let {
            // NumberUtils.formatCents does the formatting of profitToday; when account or order is
            // null, the matching text keeps its old value.
            tv_num_income.text = NumberUtils.formatCents(it.profitToday)
        }

        val orderModel = homeInfoModel.order
        orderModel?.let {
            tv_num_order.text = it.finishedCountToday.toString()
        }
        homeInfoModel.sys
    }

    fun addOrderView(model: OrderList.OrderListItem) {
        // Builds one pager page for an order: it inflates a fresh item view with no parent and
        // fills in title, origin and destination.
        val v = View.inflate(this, R.layout.layout_item_home_order, null)
        val mTvTitle: TextView = v.findViewById(R.id.mTvTitle)
        val mTvStartPlace: TextView = v.findViewById(R.id.mTvStartPlace)
        val mTvEndPlace: TextView = v.findViewById(R.id.mTvEndPlace)
        val llGoAhead: LinearLayout = v.findViewById(R.id.ll_go_ahead)
        val llStartPlace: LinearLayout = v.findViewById(R.id.mLlStartPlace)
        val llEndPlace: LinearLayout = v.findViewById(R.id.mLlEndPlace)

        mTvTitle.text = OrderStatus.getPickupText(model.status)
        mTvStartPlace.text = model.originName
        mTvEndPlace.text = model.destinationName

        // Dims the leg not yet relevant to 0.6 alpha. Before pickup (Accepted, SetOut, Arrived)
        // the start stays full and the end is dimmed. During Charging or TripEnd it is the other
        // way round. Other statuses keep both at full.
        when (model.status) {
            OrderStatus.Accepted.statusEN,
            OrderStatus.SetOut.statusEN,
            OrderStatus.Arrived.statusEN -> {
                llStartPlace.alpha = 1f
                llEndPlace.alpha = 0.6f
            }
            OrderStatus.Charging.statusEN,
            OrderStatus.TripEnd.statusEN -> {
                llStartPlace.alpha = 0.6f
                llEndPlace.alpha = 1f
            }
            else -> {
                llStartPlace.alpha = 1f
                llEndPlace.alpha = 1f
            }
        }
        // Tapping the whole card and tapping the go-ahead row both start OrderItemLayoutAction for
        // the same model.
        v.setOnSimpleClickListener(block = OrderItemLayoutAction(this, model))
        llGoAhead.setOnSimpleClickListener(block = OrderItemLayoutAction(this, model))
        viewData.add(v)
    }

    fun setupOrderPager(views: List<View>) {
        mOrderPager.adapter = OrderPagerAdapter(views)
        // Keeps two pages on each side alive; the pager's transformer is set with reverse drawing
        // order.
        mOrderPager.offscreenPageLimit = 2
        mOrderPager.setPageTransformer(true, GalleryTransformer())
    }

    fun navigateToOrder(item: OrderList.OrderListItem) {
        when (item.status) {
            // Sends the driver to a screen that depends on status. orderId is asserted non-null,
            // so a null id throws here. An unknown status instead asks the presenter to reload the
            // in-trip order.
            OrderStatus.TripEnd.statusEN -> AppNavigator.openOrderFinish(this, item.orderId!!)
            OrderStatus.WaitPay.statusEN -> AppNavigator.openOrderDetail(this, item.orderId!!)
            OrderStatus.Accepted.statusEN,
            OrderStatus.SetOut.statusEN,
            OrderStatus.Arrived.statusEN,
            OrderStatus.Charging.statusEN -> AppNavigator.openOrderProcess(this, item.orderId!!)
            else -> mPresenter.getHomeInTripOrder()
        }
    }

    fun setAutoGrabTipVisible(visible: Boolean) {
        // Showing or hiding this tip also shows or hides the shared mask. Hiding it also hides the
        // mask used by the grab-setting tip.
        if (visible) {
            view_auto_grab_tip.setEnableShow(true)
            maskView.visibility = View.VISIBLE
        } else {
            view_auto_grab_tip.setEnableShow(false)
            maskView.visibility = View.GONE
        }
    }

    fun setGrabSettingTipVisible(visible: Boolean) {
        if (visible) {
            view_garb_setting.setEnableShow(true)
            maskView.visibility = View.VISIBLE
        } else {
            view_garb_setting.setEnableShow(false)
            maskView.visibility = View.GONE
        }
    }

    override fun onWorkStatusChanged(workStatus: String) {
        // Marks the screen for reload on the next onResume and hides the work button before the
        // new state is shown.
        this.needRefresh = true
        mHomeBottomButton.hideWorkButton()
        if ("ON" == workStatus) {
            // The auto-grab tip appears once, on the first start of work while auto-grab is
            // closed; the preference flag stops it from appearing again.
            if (!PreferenceHelper.showSettingGuide && !isAutoGrabOpen()) {
                setAutoGrabTipVisible(true)
                PreferenceHelper.showSettingGuide = true
            }
            if (showOrder?.orderId.isNullOrEmpty()) {
                // With no current order, the spoken prompt depends on auto-grab: open gives
                // voice_start_work and closed gives voice_start_work_order_ing. With a current
                // order it is always voice_start_work_order_ing.
                IFlytekManager.instance.speak(this.getString(if (isAutoGrabOpen()) R.string.voice_start_work else R.string.voice_start_work_order_ing))
            } else {
                IFlytekManager.instance.speak(this.getString(R.string.voice_start_work_order_ing))
            }
            updateBottomButtonStatus()
        } else {
            IFlytekManager.instance.speak(this.getString(R.string.voice_end_work))
            mHomeBottomButton.setBottomStatus(DriverWorkStatus.WORK_OFF)
        }
        // Writes the new status into the cached profile, so a later syncWorkStatus, for example
        // after the next orders response, keeps it instead of the stale value.
        updateProfileWorkStatus(workStatus)
    }

    override fun onWorkGuideAction(action: String) {
        // Shows the work button once as a guide, and only while auto-grab is closed and the driver
        // is off work; the preference flag blocks repeats.
        if (!PreferenceHelper.workOnGuide && !isAutoGrabOpen() && DriverSession.getInstance.driverWorkStatus == "OFF") {
            mHomeBottomButton.showWorkButton()
            PreferenceHelper.workOnGuide = true
        }
        if (DriverSession.getInstance.driverWorkStatus == "ON") {
            updateBottomButtonStatus()
        }
    }

    fun updateProfileWorkStatus(workStatus: String) {
        mHomeInfoModel?.profile?.workStatus = workStatus
    }

    override fun createPresenter(): HomeContract.Presenter {
        return HomePresenter(this, HomeRepository())
    }

    override fun onApiError(apiException: ApiException) {
        needRefresh = true
        // A PROHIBIT server status shows the prohibit alert with the exception message, or "" if
        // it is null, each time it happens.
        if (apiException.serverStatus == ErrorCode.PROHIBIT.code) {
            (mPresenter as HomePresenter).prohibitAlertDismiss(this, apiException.message ?: "")
        }
    }

    override fun show(notification: NotificationBean) {
        // Called through the NotificationQueue listener registered in initBottomButton.
        view_notificationMarquee.setContent(notification)
    }

    override fun onPushMessage(message: DZDriverPushModel) {
        val type = message.bizType
        // These order-change pushes reload the in-trip order only when they match the shown
        // order's id or when no order is shown. A push about another order while one is shown is
        // ignored.
        if (type == OrderPushTypes.ACCEPTED || type == OrderPushTypes.REASSIGN
                || type == OrderPushTypes.PAID || type == OrderPushTypes.PASSENGE_CANCELED
                || type == OrderPushTypes.STAFF_CANCELED) {
            if (showOrder != null && showOrder?.orderId == message.bizData?.orderId) {
                mPresenter.getHomeInTripOrder()
            } else if (showOrder == null) {
                mPresenter.getHomeInTripOrder()
            }
        } else if (type == OrderPushTypes.WORK_OFF) {
            // Only redraws the button from the current session status; this branch does not change
            // the session status itself.
            refreshWorkStatus()
        } else if (type == OrderPushTypes.NEW_SYS_MSG) {
            // System messages are queued. The queue then passes them to show() for the marquee.
            NotificationQueue.getInstance.addNotification(NotificationBean(message.bizData?.title, message.bizData?.content))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads driver info, and with it the audit panel, when the activity is brought back with
        // a new intent.
        getUserInfo()
    }

    private var lastBackPressTime = 0L
    /**
     * Two back presses within 2000 ms close the screen.
     */
    private val exitIntervalMillis = 2 * 1000

    // 两次返回间隔内再次按下才退出
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: first press at time t shows the toast and records t. A second press at
            // t+1500 has a gap of 1500, not over 2000, so it finishes. A press at t+2500 only
            // shows the toast again. Because lastBackPressTime starts at 0, the first press always
            // shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime > exitIntervalMillis) {
                this.showDzLongToast(getString(R.string.exit_accord_again))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Back-down events are always consumed, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // The marquee runs only between onStart and onPause, and only while it is in its visible
        // state.
        if (view_notificationMarquee.isVisibleState()) {
            view_notificationMarquee.startMarquee()
        }
        LogAutoHelper.onActivityStart(this)
    }

    override fun onPause() {
        super.onPause()
        if (view_notificationMarquee.isVisibleState()) {
            view_notificationMarquee.stopMarquee()
        }
        LogAutoHelper.onActivityPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the listener added in initBottomButton. The handlers of both tip views are
        // released here.
        NotificationQueue.getInstance.removeListener(this)
        view_auto_grab_tip.releaseHandler()
        view_garb_setting.releaseHandler()
        LogAutoHelper.onActivityDestroy(this)
    }
}
