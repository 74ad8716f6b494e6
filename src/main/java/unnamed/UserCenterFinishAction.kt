package unnamed

import android.widget.RelativeLayout
import com.torrofen.spcar.app.module.center.basic.view.UserCenterActivity

/**
 * Click handler that closes the user center activity; the clicked layout is unused.
 */
internal class UserCenterFinishAction(private val activity: UserCenterActivity) :
    (RelativeLayout) -> Unit {
    override fun invoke(layout: RelativeLayout) {
        finishActivity(layout)
    }

    fun finishActivity(v: RelativeLayout) {
        activity.finish()
    }
}
