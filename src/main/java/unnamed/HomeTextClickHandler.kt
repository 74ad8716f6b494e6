/*
 * TextView click handler that reloads user info and then home info on the activity.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.home.HomeActivity

class HomeTextClickHandler(private val activity: HomeActivity) : (TextView) -> Unit {


    override fun invoke(tv: TextView) {
        activity.getUserInfo()
        activity.getHomeInfo()
    }

}
