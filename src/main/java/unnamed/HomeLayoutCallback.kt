/*
 * Opens the user center from the home layout only when home info is loaded and checkAuditSuccess
 * returns true.
 */
package unnamed

import android.widget.RelativeLayout
import com.torrofen.spcar.app.module.home.HomeActivity

/**
 * 首页布局的点击回调
 */
class HomeLayoutCallback(private val activity: HomeActivity) : (RelativeLayout?) -> Unit {

    override fun invoke(p1: RelativeLayout?) {
        if (activity.mHomeInfoModel == null
            || !activity.checkAuditSuccess()
        ) {
            return
        }
        AppNavigator.openUserCenter(activity)
    }

}
