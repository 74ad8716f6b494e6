/*
 * One-shot pre-draw listener: unless the dialog is an icon dialog, it sets the icon's top margin
 * from the title's measured line count, then unregisters itself.
 */
package unnamed

import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import kotlin.jvm.internal.Ref

class LayoutMarginPreDrawListener(
    private val host: DialogHolder.ListenerHolder,
    private val titleRef: Ref.ObjectRef<TextView>,
    private val rootRef: Ref.ObjectRef<ConstraintLayout>,
    private val iconRef: Ref.ObjectRef<ImageView>
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (!host.iconDialog) {
            // lineCount reflects the laid-out text, which is why it is read in a pre-draw callback
            // rather than earlier.
            val lineCount = titleRef.element.lineCount
            val constraintSet = ConstraintSet().apply {
                // Cloning copies the current constraints, so applying the set changes only the
                // icon's top margin.
                clone(rootRef.element)
                // More than two lines gives 48dp, otherwise 96dp; for example a three-line title
                // gets 48dp and a two-line title gets 96dp.
                val topMarginPx = if (lineCount > 2) {
                    host.context.dip2px(48.0f).toInt()
                } else {
                    host.context.dip2px(96.0f).toInt()
                }

                setMargin(
                    iconRef.element.id,
                    ConstraintSet.TOP,
                    topMarginPx
                )
            }
            constraintSet.applyTo(rootRef.element)
        }

        titleRef.element.let {
            // Removal from the title's observer makes this run once; returning false cancels the
            // current frame, so the view draws again with the new margin.
            it.viewTreeObserver.removeOnPreDrawListener(this)
            return false
        }
    }
}
