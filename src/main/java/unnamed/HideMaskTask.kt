/*
 * Zero-argument callable that hides the home screen's mask view by setting it to GONE.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.module.home.HomeActivity
import kotlin.jvm.internal.Lambda

/**
 * Hides the mask view when invoked.
 */
class HideMaskTask(val activity: HomeActivity):Lambda<Unit>(0), () -> Unit{
    override fun invoke() {
        hideMaskView()
    }
    fun hideMaskView() {
        // The view is looked up on each call rather than cached.
        val maskView = activity.findViewById<View>(ViewIds.maskView)
        maskView.setVisibility(View.GONE)
    }
}
