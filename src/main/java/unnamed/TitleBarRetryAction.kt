/*
 * Title-bar right-menu action that reloads the activity's data by calling onInitData; the clicked
 * TextView is not used.
 */
package unnamed

import android.widget.TextView

import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import kotlin.jvm.internal.Lambda

class TitleBarRetryAction(private val activity: BaseTitleBarMVPActivity<*>) : Lambda<Unit>(1),Function1<TextView,Unit>{
    override fun invoke(view: TextView) {
            onTitleBarClick(view)
    }
    fun onTitleBarClick(tv_title_bar_right_menu: TextView) {
        activity.onInitData()

    }
}
