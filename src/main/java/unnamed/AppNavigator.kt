/*
 * Gathers screen and service launches in one object, so callers start screens through a method
 * instead of building intents themselves. Most methods build an explicit Intent for a target
 * screen, add the order id, title or URL extras that screen reads, and call startActivity. The
 * camera screens use startActivityForResult, so their result comes back under the caller's request
 * code. The web-page methods first look up a named link in the session's system data and return
 * without doing anything when no URL is found. The object holds no state of its own, and recording
 * is driven through one service using start and stop actions.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.evtarix.base.common.developer.DeveloperActivity
import com.evtarix.base.driver.bean.BillListBean
import com.evtarix.base.driver.model.SysDataModel
import com.torrofen.spcar.app.module.bill.ui.BindCardActivity
import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity
import com.torrofen.spcar.app.module.camera.ui.CarPicGuideActivity
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity
import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity
import com.torrofen.spcar.app.module.center.basic.view.AcceptOrdersHelperActivity
import com.torrofen.spcar.app.module.center.basic.view.UserCenterActivity
import com.torrofen.spcar.app.module.center.basic.view.UserFeedBackActivity
import com.torrofen.spcar.app.module.center.basic.view.UserHelperCenterActivity
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity
import com.torrofen.spcar.app.module.home.HomeActivity
import com.torrofen.spcar.app.module.home.ui.OrderSettingActivity
import com.torrofen.spcar.app.module.message.ui.MessageCenterActivity
import com.torrofen.spcar.app.module.order.ui.HotMapActivity
import com.torrofen.spcar.app.module.order.ui.OrderDetailActivity
import com.torrofen.spcar.app.module.order.ui.OrderFinishActivity
import com.torrofen.spcar.app.module.order.ui.OrderListActivity
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import com.torrofen.spcar.app.module.order.ui.ValutionRuleActivity
import com.torrofen.spcar.app.module.order.ui.WaitingForPayActivity
import com.torrofen.spcar.app.module.setting.SettingActivity
import com.torrofen.spcar.app.module.setting.SettingContactUsActivity
import com.torrofen.spcar.app.module.setting.SettingMoreActivity
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity
import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity
import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity
import com.torrofen.spcar.app.module.webview.ui.RegisterWebActivity
import com.torrofen.spcar.app.service.ProdAppService

/**
 * 功能：模块间界面跳转代码统一放置处
 */
object AppNavigator {

    /**
     * Sends the order id to the recording service with the start action. It uses the application
     * context, so it can be called from any component, including code that holds no activity.
     */
    fun startRecordService(orderId: String) {
        val intent = Intent(AppContext.applicationContext, ProdAppService::class.java)
        // The action is the only thing that tells start from stop, because both methods target the
        // same service class and put the order id under the same key.
        intent.action = RecordConstants.ACTION_START_RECORD
        intent.putExtra(RecordConstants.KEY_RECORD_ORDER_ID, orderId)
        AppContext.applicationContext.startService(intent)
    }

    /**
     * Works like startRecordService: the same service gets the same order-id extra but with the
     * stop action, so the service has to read both the action and the id.
     */
    fun stopRecordService(orderId: String) {
        val intent = Intent(AppContext.applicationContext, ProdAppService::class.java)
        intent.action = RecordConstants.ACTION_STOP_RECORD
        intent.putExtra(RecordConstants.KEY_RECORD_ORDER_ID, orderId)
        AppContext.applicationContext.startService(intent)
    }

    /**
     * Passes the id under the key that OrderDetailActivity defines, so the key stays in step with
     * the screen that reads it.
     */
    fun openOrderDetail(context: Context, orderId: String) {
        val intent = Intent(context, OrderDetailActivity::class.java)
        intent.putExtra(OrderDetailActivity.EXTRA_ORDERID, orderId)
        context.startActivity(intent)
    }

    /**
     * 跳转个人中心
     */
    fun openUserCenter(activity: Activity) {
        activity.startActivity(Intent(activity, UserCenterActivity::class.java))
        // This must follow startActivity directly. It makes the user center slide in from the
        // bottom while the current screen stays still; without it the default window animation
        // runs.
        activity.overridePendingTransition(com.torrofen.spcar.app.R.anim.bottom_slide_in, com.torrofen.spcar.app.R.anim.anim_stay)
    }

    /**
     * 跳转计价规则
     */
    fun openValuationRule(context: Context, orderId: String) {
        // The system data may be null here. The ?.let guard then leaves linkUrl empty, and the
        // method returns below without opening anything.
        val sysDataModel = DriverSession.getInstance.getSysDataOrFetch(null)
        var linkUrl = ""
        sysDataModel?.let {
            // Scans every link without breaking out of the loop, so if several entries share the
            // valuation name, the last one wins.
            for (linkInfo in sysDataModel.links) {
                if (linkInfo.name == SysDataModel.VALUATION_STANDARD) {
                    linkUrl = linkInfo.url
                }
            }
        }
        // TextUtils.isEmpty covers both cases, no system data and no matching link; in either case
        // the user sees nothing happen.
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        val intent = Intent(context, ValutionRuleActivity::class.java)
        intent.putExtra("KEY_TITLE", context.getString(com.torrofen.spcar.app.R.string.title_valution_rule))
        // The order id is added as a query parameter; for example, a link ending in /rule with
        // order 42 becomes /rule?orderId=42.
        intent.putExtra("KEY_URL", "$linkUrl?orderId=$orderId")
        context.startActivity(intent)
    }

    /**
     * 启动首页
     *
     * @param context
     */
    fun openHome(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK or Android throws. An Activity caller keeps its
        // normal back stack.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 启动更多设置
     *
     * @param context
     */
    fun openMoreSettings(context: Context) {
        context.startActivity(Intent(context, SettingMoreActivity::class.java))
    }

    /**
     * 启动订单设置
     *
     * @param context
     */
    fun openOrderSettings(context: Context) {
        context.startActivity(Intent(context, OrderSettingActivity::class.java))
    }

    /**
     * 跳转服务协议
     *
     * @param context
     */
    fun openServiceAgreement(context: Context) {
        // Uses the same link lookup as openValuationRule, but for the service-agreement entry; the
        // last match wins and an empty result ends the call quietly.
        val sysDataModel = DriverSession.getInstance.getSysDataOrFetch(null)
        var linkUrl = ""
        sysDataModel?.let {
            for (linkInfo in sysDataModel.links) {
                if (linkInfo.name == SysDataModel.SERVICE_AGREEMENT) {
                    linkUrl = linkInfo.url
                }
            }
        }
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        val intent = Intent(context, ProdAppWebActivity::class.java)
        // The title extra is empty here, while the help, withdrawal-instruction and about pages
        // pass a string resource.
        intent.putExtra("KEY_TITLE", "")
        intent.putExtra("KEY_URL", linkUrl)
        context.startActivity(intent)
    }

    /**
     * 跳转设置
     *
     * @param context
     */
    fun openSettings(context: Context) {
        context.startActivity(Intent(context, SettingActivity::class.java))
    }

    /**
     * 跳转"用户协议"
     *
     * @param context
     */
    fun openUserAgreement(context: Context) {
        // Looks up the user-agreement link the same way, with the same last-match and empty-URL
        // rules.
        val sysDataModel = DriverSession.getInstance.getSysDataOrFetch(null)
        var linkUrl = ""
        sysDataModel?.let {
            for (linkInfo in sysDataModel.links) {
                if (linkInfo.name == SysDataModel.USER_AGREEMENT) {
                    linkUrl = linkInfo.url
                }
            }
        }
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        val intent = Intent(context, ProdAppWebActivity::class.java)
        intent.putExtra("KEY_TITLE", "")
        intent.putExtra("KEY_URL", linkUrl)
        context.startActivity(intent)
    }

    /**
     * 跳转帮助中心
     *
     * @param context
     */
    fun openHelpCenter(context: Context) {
        val sysDataModel = DriverSession.getInstance.getSysDataOrFetch(null)
        var linkUrl = ""
        // An explicit null check takes the place of ?.let and has the same effect: with no system
        // data the URL stays empty.
        if (null != sysDataModel) {
            for (linkInfo in sysDataModel.links) {
                if (linkInfo.name == SysDataModel.HELP_CENTER) {
                    linkUrl = linkInfo.url
                }
            }
        }
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        // The help center opens in its own screen class rather than ProdAppWebActivity, but it
        // still receives the KEY_TITLE and KEY_URL extras.
        val intent = Intent(context, UserHelperCenterActivity::class.java)
        intent.putExtra("KEY_TITLE", context.getString(com.torrofen.spcar.app.R.string.help_center))
        intent.putExtra("KEY_URL", linkUrl)
        context.startActivity(intent)
    }


    /**
     * 跳转意见反馈
     *
     * @param context
     */
    fun openFeedback(context: Context) {
        context.startActivity(Intent(context, UserFeedBackActivity::class.java))
    }

    /**
     * 跳转用户信息修改
     *
     * @param context
     */
    fun openUserInfo(context: Context) {
        context.startActivity(Intent(context, UserInfoActivity::class.java))
    }

    /**
     * 跳转到钱包
     *
     * @param context
     */
    fun openWallet(context: Context) {
        context.startActivity(Intent(context, WalletActivity::class.java))
    }

    /**
     * 跳转到提现界面
     *
     * @param context
     */
    fun openWithdraw(context: Context) {
        context.startActivity(Intent(context, WithdrawActivity::class.java))
    }

    /**
     * 跳转到提现说明
     *
     * @param context
     */
    fun openWithdrawalInstruction(context: Context) {
        // The withdrawal instructions come from the WITHDRAWAL_INSTRUCTION link and open in the
        // shared web screen with a title from a resource; if the link is missing, nothing opens.
        val sysDataModel = DriverSession.getInstance.getSysDataOrFetch(null)
        var linkUrl = ""
        if (null != sysDataModel) {
            for (linkInfo in sysDataModel.links) {
                if (linkInfo.name == SysDataModel.WITHDRAWAL_INSTRUCTION) {
                    linkUrl = linkInfo.url
                }
            }
        }
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        val intent = Intent(context, ProdAppWebActivity::class.java)
        intent.putExtra("KEY_TITLE", context.getString(com.torrofen.spcar.app.R.string.title_withdraw_rule))
        intent.putExtra("KEY_URL", linkUrl)
        context.startActivity(intent)
    }

    /**
     * 跳转到联系我们
     *
     * @param context
     */
    fun openContactUs(context: Context) {
        context.startActivity(Intent(context, SettingContactUsActivity::class.java))
    }

    /**
     * 跳转到接单帮助
     *
     * @param context
     */
    fun openAcceptOrderInstruction(context: Context) {
        // Follows the same lookup pattern but targets AcceptOrdersHelperActivity, which is given
        // the same KEY_TITLE and KEY_URL extras as the web screen.
        val sysDataModel = DriverSession.getInstance.getSysDataOrFetch(null)
        var linkUrl = ""
        if (null != sysDataModel) {
            for (linkInfo in sysDataModel.links) {
                if (linkInfo.name == SysDataModel.ACCEPT_ORDER_INSTRUCTION) {
                    linkUrl = linkInfo.url
                }
            }
        }
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        val intent = Intent(context, AcceptOrdersHelperActivity::class.java)
        intent.putExtra("KEY_TITLE", context.getString(com.torrofen.spcar.app.R.string.accept_order_help_title))
        intent.putExtra("KEY_URL", linkUrl)
        context.startActivity(intent)
    }


    /**
     * 相机
     *
     * @param activity
     * @param cameraType
     * @param requestCode
     */
    fun openDriverInfoCamera(
        activity: Activity,
        cameraType: CameraType,
        requestCode: Int
    ) {
        val intent = Intent(activity, DZDriverInfoCameraActivity::class.java)
        // The camera type travels under the literal key cameraType, so the camera screen has to
        // read exactly that key.
        intent.putExtra("cameraType", cameraType)
        // The capture comes back to this activity's onActivityResult under requestCode, so the
        // caller needs a code it can tell apart from its other requests.
        activity.startActivityForResult(intent, requestCode)

    }

    /**
     * 启动车辆拍摄引导
     *
     * @param activity
     * @param cameraType
     * @param requestCode
     */
    fun openCarPicGuide(
        activity: Activity,
        cameraType: CameraType,
        requestCode: Int
    ) {
        // Same contract as openDriverInfoCamera: a cameraType extra, with the result delivered
        // under requestCode.
        val intent = Intent(activity, CarPicGuideActivity::class.java)
        intent.putExtra("cameraType", cameraType)
        activity.startActivityForResult(intent, requestCode)
    }


    /**
     * 启动订单里程完成界面
     *
     * @param context
     */
    fun openOrderFinish(context: Context, orderId: String) {
        val intent = Intent(context, OrderFinishActivity::class.java)
        // The order id goes under the recording key rather than a key of its own, and
        // openWaitingForPay does the same, so both screens read it as KEY_RECORD_ORDER_ID.
        intent.putExtra(RecordConstants.KEY_RECORD_ORDER_ID, orderId)
        context.startActivity(intent)
    }

    /**
     * 启动等待服务费界面
     *
     * @param context
     */
    fun openWaitingForPay(context: Context, orderId: String) {
        val intent = Intent(context, WaitingForPayActivity::class.java)
        intent.putExtra(RecordConstants.KEY_RECORD_ORDER_ID, orderId)
        context.startActivity(intent)
    }


    /**
     * 打开订单列表
     *
     * @param activity
     */
    fun openOrderList(
        activity: Activity,
        initStatus: String = OrderFilterStatus.ALL.statusName
    ) {
        // Hands off to the screen's own start helper; when called without a status, the list opens
        // on the ALL filter.
        OrderListActivity.start(activity, initStatus)
    }


    /**
     * 补充司机信息
     *
     * @param context
     * @param updateInfoModel
     */
    fun openFacePicCollect(
        context: Context,
        updateInfoModel: String,
        driverInfoType: Int
    ) {
        val intent = Intent(context, FacePicCollectActivity::class.java)
        intent.putExtra(RecordConstants.KEY_USER_INFO, updateInfoModel)
        intent.putExtra("driverInfoType", driverInfoType)
        // Unlike openHome, the new-task flag is added for every context, so callers outside an
        // activity can use this method too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 打开订单的reflect网页
     *
     * @param activity
     * @param orderId
     */
    fun openReflectWeb(activity: Activity, orderId: String) {
        // The host string is joined straight to the path, so any separating slash has to come from
        // getH5Host(); for example, a host ending in / with order 7 gives .../reflect?id=7.
        val url = ServerConfig.getH5Host() + "reflect?id=" + orderId
        ProdAppWebActivity.startActivity(activity, "", url)
    }


    /**
     * 跳转关于我们
     *
     * @param context
     */
    fun openAboutUs(context: Context) {
        // The about-us link is looked up with the same last-match rule, and the page opens titled
        // with the about-us string resource.
        val sysDataModel = DriverSession.getInstance.getSysDataOrFetch(null)
        var linkUrl = ""
        sysDataModel?.let {
            for (linkInfo in sysDataModel.links) {
                if (linkInfo.name == SysDataModel.ABOUT_US) {
                    linkUrl = linkInfo.url
                }
            }
        }
        if (TextUtils.isEmpty(linkUrl)) {
            return
        }
        val intent = Intent(context, ProdAppWebActivity::class.java)
        intent.putExtra("KEY_TITLE", context.getString(com.torrofen.spcar.app.R.string.setting_about_us))
        intent.putExtra("KEY_URL", linkUrl)
        context.startActivity(intent)
    }

    /**
     * 开发者选项
     *
     * @param context
     */
    fun openDeveloperOptions(context: Context) {
        // The check compares the literal "release" with AppBuildConfig.BUILD_TYPE_RELEASE, so whether
        // the options open depends only on that constant's value.
        if ("release" == AppBuildConfig.BUILD_TYPE_RELEASE) {
            return
        }
        val intent = Intent(context, DeveloperActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }


    /**
     * 打开消息中心
     *
     */
    fun openMessageCenter(activity: Activity, index: String = "extra_index_notice") {
        // By default the index is extra_index_notice. Whatever index is given goes under
        // extra_index for MessageCenterActivity.
        val intent = Intent(activity, MessageCenterActivity::class.java)
        intent.putExtra("extra_index", index)
        activity.startActivity(intent)
    }


    /**
     * 跳转到订单流程
     *
     * @param activity
     * @param orderId
     */
    fun openOrderProcess(activity: Activity, orderId: String) {
        val intent = Intent(activity, OrderProcessActivity::class.java)
        // This screen gets the id under IntentKeys.ORDER_ID, which is a different key from the one
        // used for the finish and waiting-for-pay screens.
        intent.putExtra(IntentKeys.ORDER_ID, orderId)
        activity.startActivity(intent)
    }


    /**
     * 收支明细列表
     *
     * @param activity
     * @param yearMonth
     * @param initStatus
     */
    fun openBillList(
        activity: Activity,
        yearMonth: String? = null,
        initStatus: String = BillListBean.BILLTYPE_ALL
    ) {
        // A null yearMonth is passed unchanged to WalletBillsListActivity.start, and the bill-type
        // filter defaults to all bills.
        WalletBillsListActivity.start(activity, yearMonth, initStatus)
    }

    /**
     * 热点分布图
     */
    fun openHotMap(activity: Activity) {
        activity.startActivity(Intent(activity, HotMapActivity::class.java))
    }

    /**
     * 个人信息说明页
     */
    fun openPersonalInfo(activity: Activity) {
        val intent = Intent(activity, RegisterWebActivity::class.java)
        intent.putExtra("KEY_TITLE", "")
        // The URL is the H5 host with personal-info joined on without a separator.
        intent.putExtra("KEY_URL", ServerConfig.getH5Host() + "personal-info")
        // openGuide opens the same RegisterWebActivity with the guide path and a different
        // driverInfoType value.
        intent.putExtra("driverInfoType", 9)
        activity.startActivity(intent)
    }

    /**
     * 跳转到web
     */
    fun openWebPage(context: Context, url: String?) {
        // isEmpty treats both null and an empty string as missing, so nothing is launched in
        // either case.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val intent = Intent(context, ProdAppWebActivity::class.java)
        intent.putExtra("KEY_TITLE", "")
        intent.putExtra("KEY_URL", url)
        context.startActivity(intent)
    }

    /**
     * 打开应用市场
     */
    fun openAppMarket(context: Context) {
        try {
            // Opens a store details page through the market URI scheme with ACTION_VIEW, so
            // whichever installed app handles market links responds.
            val uri = Uri.parse("market://details?id=APP_ID_PLACEHOLDER")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The new-task flag is added every time, so any context, including one that is not an
            // Activity, can launch the outside app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app handles the market scheme, startActivity throws
            // ActivityNotFoundException; the exception is only printed, so the call ends with no
            // visible effect.
            e.printStackTrace()
        }
    }

    /**
     * 新手教程
     */
    fun openGuide(activity: Activity) {
        val intent = Intent(activity, RegisterWebActivity::class.java)
        intent.putExtra("KEY_TITLE", "")
        intent.putExtra("KEY_URL", ServerConfig.getH5Host() + "guide")
        // Same screen as openPersonalInfo, but with the guide path and its own driverInfoType
        // value.
        intent.putExtra("driverInfoType", 8)
        activity.startActivity(intent)
    }

    /**
     * 绑卡
     */
    fun openBindCard(context: Context, action: String) {
        // Hands off to BindCardActivity's own start helper and passes the action string unchanged.
        BindCardActivity.start(context, action)
    }

    /**
     * 拨打电话
     */
    fun callPhone(activity: FragmentActivity, phone: String) {
        // CALL_PHONE is a dangerous permission that must be granted at runtime, so the number is
        // not dialed here. It is handed, together with the activity, to the callback passed to the
        // permission request.
        PermissionRequest(activity)
            .addPermission(Manifest.permission.CALL_PHONE)
            .request(CallPhoneCallback<Boolean>(phone, activity))
    }

}
