/*
 * When the permission is granted, the home activity's refresh flag is cleared and the presenter is
 * asked to set the current driver's work status to ON.
 */
package unnamed

import io.reactivex.functions.Consumer
import com.torrofen.spcar.app.module.home.HomeActivity

/**
 * 权限请求结果的回调
 * @property owner HomeBottomListener
 * @constructor
 */
internal class HomeStartupCallback<T>(private val owner: HomeBottomListener) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        // A denial changes nothing.
        if(t){
            // 停止刷新
            owner.activity.needRefresh = false
            // 修改状态为接单模式
            owner.activity.mPresenter
                .updateWorkStatus(DriverSession.getInstance.cid, "ON")
        }
    }
}
