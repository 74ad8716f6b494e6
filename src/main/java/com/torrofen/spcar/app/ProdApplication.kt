/*
 * Sets up the production app on top of BaseDriverApplication. Background startup touches the log
 * manager singleton, registers screen class names with ActivityTracker and adds an empty-order
 * push interceptor. Per-process creation sets up the API client only in the remote process. The
 * remote process name is built from getHostProcess, so changing that string changes which process
 * gets the client.
 */
package com.torrofen.spcar.app

import android.app.Application
import android.content.Intent
import com.evtarix.base.driver.BaseDriverApplication
import com.torrofen.spcar.app.module.download.ui.UpGradeDownloadActivity
import com.torrofen.spcar.app.module.order.ui.ManualGrabActivity
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import com.torrofen.spcar.app.module.order.ui.WaitingForPayActivity
import unnamed.ActivityTracker
import unnamed.DriverApiClient
import unnamed.DriverPushEmptyListener
import unnamed.LogManager
import unnamed.PushDispatcher
import unnamed.getProcessName

class ProdApplication(application: Application,
                                        tinkerFlags: Int,
                                        tinkerLoadVerifyFlag: Boolean,
                                        applicationStartElapsedTime: Long,
                                        applicationStartMillisTime: Long,
                                        tinkerResultIntent: Intent
) : BaseDriverApplication(
        application, tinkerFlags, tinkerLoadVerifyFlag,
        applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent) {

    /**
     * Main process name; onMultiCreate appends ":remote" to it to recognise the remote process.
     */
    override fun getHostProcess(): String {
        return "com.torrofen.spcar.app"
    }

    override fun doInBackground() {

        // Base background work runs first, before this subclass adds its registrations.
        super.doInBackground()

        //初始化日志管理器
        LogManager.getInstance

        //添加运行中的订单界面
        ActivityTracker.addRunningOrderActivities(ArrayList<String>(2).also {
            // Stored as simple names such as "OrderProcessActivity", not fully qualified names.
            it.add(OrderProcessActivity::class.java.simpleName)
            it.add(ManualGrabActivity::class.java.simpleName)
        })

        //添加push处理 (空单)
        PushDispatcher.getInstance.addInterceptor(DriverPushEmptyListener())

        //更新待支付界面
        ActivityTracker.updatePayOrderActivity(WaitingForPayActivity::class.java.simpleName)

        //添加更新进程 Activity
        ActivityTracker.addUpdatingActivities(
            ArrayList<String>(1).also {
                it.add(UpGradeDownloadActivity::class.java.simpleName)
            }
        )

    }

    override fun onMultiCreate() {
        super.onMultiCreate()
        val context = getApplication().applicationContext
        val processName = context.getProcessName()

        // With no process name, nothing process-specific runs. Otherwise only
        // "com.torrofen.spcar.app:remote" matches the when below, and every other process,
        // including the main one, does nothing.
        if (processName.isNullOrEmpty()) {
            return
        }

        // 远端进程中初始化接口请求对象
        when(processName) {
            "${getHostProcess()}:remote" -> DriverApiClient.getInstance
            else -> {}
        }
    }
}
