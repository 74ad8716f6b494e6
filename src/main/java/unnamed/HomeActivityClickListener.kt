/*
 * Click handler that opens the order list from the home activity through AppNavigator, ignoring
 * the clicked view.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.module.home.HomeActivity

class `HomeActivityClickListener`(private val activity: HomeActivity) : (View?) -> Unit {
  override fun invoke(view: View?) {
    AppNavigator.openOrderList(activity)
  }
}
