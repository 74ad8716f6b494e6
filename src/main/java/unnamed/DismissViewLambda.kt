/*
 * Click handler that dismisses the given BottomDialog; the clicked ImageView is ignored.
 */
package unnamed

import android.widget.ImageView

/**
 * 弹窗消失行为
 */
class DismissViewLambda(private val dialog: BottomDialog) : Function1<ImageView, Unit> {

    override fun invoke(view: ImageView) {

        dialog.dismiss()
    }
}
