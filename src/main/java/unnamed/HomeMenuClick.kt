/*
 * Function-typed click handler that opens the wallet screen from the home activity and ignores the
 * clicked view.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.module.home.HomeActivity

class HomeMenuClick(private val activity: HomeActivity) : (View) -> Unit {
    /**
     * 钱包选项
     */
    fun onViewClicked(view: View) {
        AppNavigator.openWallet(activity)
    }

    override fun invoke(p1: View) = onViewClicked(p1)

}
