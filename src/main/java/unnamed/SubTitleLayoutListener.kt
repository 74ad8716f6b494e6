/*
 * Before the first draw, sets the top margin of the assist point image from the subtitle's line
 * count: 48 dp when it runs past two lines, 96 dp otherwise. It copies the container's current
 * constraints, changes that one margin and applies them back. It then removes itself so it runs
 * only once.
 */
package unnamed

import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.download.ui.UpGradeDownloadActivity

class SubTitleLayoutListener(private val activity: UpGradeDownloadActivity) :
    ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val lineCount = activity.findViewById<TextView>(R.id.tv_sub_title).lineCount
        val layoutParams = ConstraintSet()
        val layout = activity.findViewById<ConstraintLayout>(R.id.cl_upGrade)
        layoutParams.clone(layout)

        // For example, a three-line subtitle gets the smaller 48 dp margin, and one or two lines
        // get 96 dp.
        if (lineCount > 2) {
            layoutParams.setMargin(
                activity.findViewById<ImageView>(R.id.iv_assist_point).id,
                ConstraintSet.TOP,
                activity.dip2px(48f).toInt()
            );
        } else {
            layoutParams.setMargin(
                activity.findViewById<ImageView>(R.id.iv_assist_point).id,
                ConstraintSet.TOP,
                activity.dip2px(96f).toInt()
            );
        }
        layoutParams.applyTo(activity.findViewById<ConstraintLayout>(R.id.cl_upGrade));
        activity.findViewById<TextView>(R.id.tv_sub_title).viewTreeObserver.removeOnPreDrawListener(
            this
        )
        // Returning false cancels this frame's draw, so the next pass uses the new margin.
        return false
    }

}
