/*
 * Handles the splash screen's permission result. Granted marks permissions ready and moves on to
 * onLocationReady; denied finishes the splash activity.
 */
package unnamed

import com.torrofen.spcar.app.module.SplashActivity
import io.reactivex.functions.Consumer

// 实现Consumer接口，定义回调方法 accept(Boolean)
class SplashPermissionCallback(private val activity: SplashActivity) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        // 如果权限通过，则标记并继续
        if (t) {
            // The flag is set first, so it is already true when onLocationReady runs.
            activity.readyPermissions = true
            activity.onLocationReady()
        } else {
            // 没有权限就关闭当前页面
            activity.finish()
        }
    }
}
