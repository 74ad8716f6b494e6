/*
 * Sets the Bugly Beta hotfix options as soon as an instance is constructed, and wraps the upgrade
 * check and the development-device flag.
 */
package unnamed

import android.content.Context

import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

/**
 * BetaHotfix 初始化
 */
class BetaHotfixInitializer() {

    init {
        initHotfixConfigs()
    }

    fun initHotfixConfigs() {
        Beta.enableHotfix = true
        Beta.canAutoDownloadPatch = true
        Beta.canAutoPatch = true
        // Patches download and apply on their own, and the user is not asked to restart.
        Beta.canNotifyUserRestart = false
        // Patch events go to HotfixPatchListener, which acts only on rollback.
        Beta.betaPatchListener = HotfixPatchListener()
    }

    fun checkUpgrade(){
        Beta.checkUpgrade(false, true)
    }

    fun setDevelopmentDevice(context: Context,isDevelopment:Boolean){
        Bugly.setIsDevelopmentDevice(context.applicationContext,isDevelopment)
    }


}
