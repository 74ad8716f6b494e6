/*
 * Routes the app to fixed ARouter paths under /dzcxprod_app, with one method per screen. Every
 * method asks MeterState for the top activity and launches from it with FLAG_ACTIVITY_CLEAR_TOP
 * when one exists. Otherwise it launches without a context as a new task that clears the old one.
 * Extras are attached the same way in both branches. The only shared state is lastRouteTime, which
 * limits navigateToManualGrabSuccess to one route per 2000 ms; every other method routes on each
 * call.
 */
package unnamed

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.evtarix.base.common.model.AutoGrabSuccessInfo
import com.evtarix.base.common.model.OrderPreviewBean
import com.ixdevan.model.UpgradeInfoModel

/**
 * 类名：RouteNavigator
 * 类描述：路由导航
 */
class RouteNavigator {

    /**
     * A process-wide instance, created lazily under a lock on first access, so concurrent first
     * callers get the same object.
     */
    companion object {

        val getInstance: RouteNavigator by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RouteNavigator() }
    }
    /**
     * Millisecond time of the last allowed manual-grab route, with -1 meaning none yet; only
     * navigateToManualGrabSuccess reads or writes it.
     */
    private var lastRouteTime: Long = -1

    /**
     * 跳转到自动登录页
     */
    fun navigateToAutoLogin() {

        // 总是使用最新一个Activity作为上下文, 如果有Activity，则直接使用Activity作为Context即可
        // 没有Activity时，则以新任务启动并清空原任务栈
        val currentActivity = MeterState.getInstance.getTopActivity()
        // With an activity as context, CLEAR_TOP finishes the activities stacked above an existing
        // auto-login screen instead of piling another one on top.
        if (currentActivity != null) {
            ARouter.getInstance()
                    .build("/dzcxprod_app/autologin")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(currentActivity)
            return
        }
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK on Android, and
        // CLEAR_TASK removes the activities of the earlier task.
        ARouter.getInstance().build("/dzcxprod_app/autologin")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
    }

    /**
     * 跳转到首页
     */
    fun navigateToHome() {
        // 总是使用最新一个Activity作为上下文, 如果有Activity，则直接使用Activity作为Context即可
        // 没有Activity时，则以新任务启动并清空原任务栈
        val currentActivity = MeterState.getInstance.getTopActivity()
        if (currentActivity != null) {
            ARouter.getInstance()
                .build("/dzcxprod_app/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    /**
     * 跳转到登录页
     */
    fun navigateToLogin(){
        // 总是使用最新一个Activity作为上下文, 如果有Activity，则直接使用Activity作为Context即可
        // 没有Activity时，则以新任务启动并清空原任务栈
        val currentActivity = MeterState.getInstance.getTopActivity()
        if (currentActivity != null) {
            ARouter.getInstance()
                .build("/dzcxprod_app/login")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/login")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    /**
     * 跳转到闪屏页
     */
    fun navigateToSplash(){
        // Splash follows the same rule as the screens above it: reuse the top activity when one
        // exists, otherwise start fresh in a cleared task.
        val currentActivity = MeterState.getInstance.getTopActivity()
        if (currentActivity != null) {
            ARouter.getInstance()
                .build("/dzcxprod_app/splash")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/splash")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    /**
     * 跳转到清理页面
     * @param host 传给清理页面的host
     */
    fun navigateToClear(host: String){
        val currentActivity = MeterState.getInstance.getTopActivity()
        // The host is sent under the key "host" in both branches, so the clear screen reads the
        // same extra however it was launched.
        if (currentActivity != null) {
            ARouter.getInstance()
                .build("/dzcxprod_app/clear")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("host", host)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/clear")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withString("host", host)
            .navigation()
    }

    /**
     * 跳转到订单进行页面
     * @param orderId 订单ID
     */
    fun navigateToOrderProcess(orderId: String) {
        val currentActivity = MeterState.getInstance.getTopActivity()
        // The order id travels under IntentKeys.ORDER_ID, which the order-process screen must read
        // with the same key.
        if (currentActivity != null) {
            ARouter.getInstance()
                .build("/dzcxprod_app/orderprocess")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString(IntentKeys.ORDER_ID, orderId)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/orderprocess")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withString(IntentKeys.ORDER_ID, orderId)
            .navigation()
    }

    /**
     * 跳转到自动抢单成功页面
     * @param autoGrabSuccessInfo 抢单成功信息
     */
    fun navigateToGrabSuccess(autoGrabSuccessInfo: AutoGrabSuccessInfo){
        val currentActivity = MeterState.getInstance.getTopActivity()
        // The grab-success info is attached as a Serializable extra under
        // IntentKeys.AUTO_GRAB_SUCCESS_INFO.
        if (currentActivity != null) {
            ARouter.getInstance()
                .build("/dzcxprod_app/grabsuccess")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withSerializable(IntentKeys.AUTO_GRAB_SUCCESS_INFO, autoGrabSuccessInfo)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/grabsuccess")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withSerializable(IntentKeys.AUTO_GRAB_SUCCESS_INFO, autoGrabSuccessInfo)
            .navigation()
    }

    /**
     * 跳转到取消订单页面
     * @param cancelType 取消类型
     * @param cancelReason 取消原因
     */
    fun navigateToCancelOrder(cancelType: String, cancelReason: String) {
        val currentActivity = MeterState.getInstance.getTopActivity()
        if (currentActivity != null) {
            // Type and reason are sent as two separate string extras, and both keys must match
            // what the cancel-order screen reads.
            ARouter.getInstance()
                .build("/dzcxprod_app/cancelOrder")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString(IntentKeys.CANCEL_ORDER_TYPE, cancelType)
                .withString(IntentKeys.CANCEL_ORDER_REASON, cancelReason)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/cancelOrder")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withString(IntentKeys.CANCEL_ORDER_TYPE, cancelType)
            .withString(IntentKeys.CANCEL_ORDER_REASON, cancelReason)
            .navigation()
    }

    /**
     * 跳转到升级页面
     * @param upgradeInfoModel 升级信息
     */
    fun navigateToUpgrade(upgradeInfoModel: UpgradeInfoModel){
        val currentActivity = MeterState.getInstance.getTopActivity()
        if (currentActivity != null) {
            // This route has no throttle, so repeated calls open the upgrade route every time.
            ARouter.getInstance()
                .build("/dzcxprod_app/upgrade")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withSerializable(IntentKeys.AUTO_UPGRADE_INFO, upgradeInfoModel)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/upgrade")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withSerializable(IntentKeys.AUTO_UPGRADE_INFO, upgradeInfoModel)
            .navigation()
    }

    /**
     * 跳转到手动抢单成功页面，2秒内只路由一次
     */
    @Synchronized
    fun navigateToManualGrabSuccess(orderPreview: OrderPreviewBean){
        // @Synchronized together with this time check keeps the 2000 ms window intact when two
        // threads call at once. For example, with lastRouteTime at 10000, a call at 11500 is
        // refused, while a call at 12001 routes and sets lastRouteTime to 12001.
        val currentTime = System.currentTimeMillis()
        var enableRoute : Boolean = false
        // A non-positive lastRouteTime marks the first call, which always routes.
        if(lastRouteTime <=0 ){
            lastRouteTime = currentTime
            enableRoute = true
        } else if(currentTime - lastRouteTime > 2000){
            lastRouteTime = currentTime
            enableRoute = true
        }

        SdkLogger.logWithTag("Arouter","路由到抢到界面：mLastGrabRouterTime: $lastRouteTime" +
                " currentTime : $currentTime enableRoute:$enableRoute")
        // A refused call returns after logging and leaves lastRouteTime unchanged, so the window
        // counts from the last successful route, not the last attempt.
        if(!enableRoute){
            return
        }

        // Once allowed, the route uses the same top-activity choice as the other methods, with the
        // order preview under MANUAL_GRAB_SUCCESS_INFO.
        val currentActivity = MeterState.getInstance.getTopActivity()
        if (currentActivity != null) {
            ARouter.getInstance()
                .build("/dzcxprod_app/manualgrabsuccess")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withSerializable(IntentKeys.MANUAL_GRAB_SUCCESS_INFO, orderPreview)
                .navigation(currentActivity)
            return
        }
        ARouter.getInstance()
            .build("/dzcxprod_app/manualgrabsuccess")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withSerializable(IntentKeys.MANUAL_GRAB_SUCCESS_INFO, orderPreview)
            .navigation()
    }

}
