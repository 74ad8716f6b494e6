package unnamed

import com.torrofen.spcar.app.module.home.HomeActivity

/**
 * 权限请求结果的回调
 * @property owner HomeBottomListener
 * @constructor
 */
class HomeStartupCallback<T>(private val owner: HomeBottomListener) : Consumer<Boolean> {
    /**
     * Runs with the permission result; denial changes nothing.
     */
    override fun accept(t: Boolean) {
        if(t){
            // 停止刷新
            HomeActivity.setNeedRefresh(owner.activity, false)
            // 修改状态为接单模式
            HomeActivity.getPresenterOf(owner.activity)
                .updateWorkStatus(DriverSession.getInstance.cid, "ON")
        }
    }
}
