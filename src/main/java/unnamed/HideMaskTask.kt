package unnamed

import android.view.View
import com.torrofen.spcar.app.module.home.HomeActivity
import kotlin.jvm.internal.Lambda

/**
 * Hides the mask view when create() is invoked.
 */
class HideMaskTask(val activity: HomeActivity):Lambda<Unit>(0), Factory<Unit>{
    override fun create() {
        hideMaskView()
    }
    fun hideMaskView() {
        val maskView = activity.findViewById<View>(ViewIds.maskView)
        // GONE also removes the mask from layout, not just from sight.
        maskView.setVisibility(View.GONE)
    }
}
