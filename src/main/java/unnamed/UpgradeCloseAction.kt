/*
 * Function adapter that finishes the upgrade download activity when its close TextView is clicked;
 * the view argument is ignored.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.download.ui.UpGradeDownloadActivity

class UpgradeCloseAction(private val activity: UpGradeDownloadActivity) : Function1<TextView, Unit> {
    fun onCloseClick(view: TextView) {
        activity.finish()
    }

    override fun invoke(view: TextView) {
        onCloseClick(view)
    }
}
