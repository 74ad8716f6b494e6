package unnamed

import android.view.View
import com.torrofen.spcar.app.module.order.ui.HotMapActivity

/**
 * Finishes HotMapActivity when invoked with the clicked view.
 */
class HotMapCloseHandler(
    private val activity: HotMapActivity
) : Function1<View?, Unit> {

    fun onCloseClick(view: View?) {
        activity.finish()
    }

    /**
     * The clicked view is ignored, and it may be null.
     */
    override fun invoke(p1: View?) {
        return onCloseClick(p1)

    }

}
