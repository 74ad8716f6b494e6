/*
 * Holds settings for a Bugly upgrade check. A Builder takes the required application, auto-query
 * flag, Bugly id and channel, and collects optional values through its fields and with methods.
 * build() copies every value into an UpgradeConfig, whose fields are mostly var, so they can still
 * be changed after building.
 */
package unnamed

import android.app.Activity
import android.app.Application

import com.tencent.bugly.beta.UpgradeInfo
import com.tencent.bugly.beta.ui.UILifecycleListener
import com.tencent.bugly.beta.upgrade.UpgradeListener

/**
 * Copies each Builder field once at construction, so reassigning a builder field afterwards does
 * not reach this config.
 */
class UpgradeConfig(builder: Builder){


    var canNotShowUpgradeActs: List<Class<out Activity>>?
    val buglyId: String
    val channel: String
    var targetAppVersion: String? = null
    /**
     * Defaults to false in the builder, like developmentDevice and forceRestart.
     */
    var debug: Boolean
    var developmentDevice: Boolean
    var queryNow: Boolean
    var autoQuery: Boolean
    var forceRestart: Boolean
    val application: Application
    var upgradeLayoutId: Int
    var upgradeInfoUILifecycleListener: UILifecycleListener<UpgradeInfo>? = null
    var largeIconId: Int
    var smallIconId: Int

    var upgradeListener: UpgradeListener? = null
    init {
        this.canNotShowUpgradeActs = builder.canNotShowUpgradeActs
        this.buglyId = builder.buglyId
        this.channel = builder.channel
        this.targetAppVersion = builder.targetAppVersion
        this.debug = builder.debug
        this.developmentDevice = builder.developmentDevice
        this.queryNow = builder.queryNow
        this.autoQuery = builder.autoQuery
        this.forceRestart = builder.forceRestart
        this.application = builder.application
        this.upgradeLayoutId = builder.upgradeLayoutId
        this.upgradeInfoUILifecycleListener = builder.upgradeInfoUILifecycleListener
        this.largeIconId = builder.largeIconId
        this.smallIconId = builder.smallIconId
        this.upgradeListener=builder.upgradeListener
    }

    /**
     * Only targetAppVersion, debug and developmentDevice have with methods. The other optional
     * values are set by assigning the builder's public fields directly before build().
     */
    class Builder(val application: Application, var autoQuery: Boolean, val buglyId: String, val channel: String) {
        /**
         * 检测到新版本后需要过滤的页面
         */
        var canNotShowUpgradeActs: List<Class<out Activity>>? = null
        /**
         * 设置更新的app的版本号。
         */
        var targetAppVersion: String? = null
        var debug: Boolean = false
        /**
         * 测试设备
         */
        var developmentDevice: Boolean = false
        /**
         * A val fixed to true, so every config built here starts with queryNow true until the
         * config's own var is changed.
         */
        val queryNow: Boolean = true
        var forceRestart: Boolean = false
        /**
         * 自定义弹窗布局
         */
        var upgradeLayoutId: Int = 0
        var largeIconId: Int = 0
        var smallIconId: Int = 0
        var upgradeInfoUILifecycleListener: UILifecycleListener<UpgradeInfo>? = null
        var upgradeListener: UpgradeListener? = null
        fun withTargetAppVersion(targetAppVersion: String): Builder {
            this.targetAppVersion = targetAppVersion
            return this
        }

        fun withDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun withDevelopmentDevice(developmentDevice: Boolean): Builder {
            this.developmentDevice = developmentDevice
            return this
        }

        /**
         * Call this last: the config takes its values from the builder at this point.
         */
        fun build(): UpgradeConfig {
            return UpgradeConfig(this)
        }
    }
}
