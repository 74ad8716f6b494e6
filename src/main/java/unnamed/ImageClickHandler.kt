/*
 * Forwards an ImageView click to onAdvance on the bottom view's statusListener. The clicked view
 * is ignored, and nothing happens when the listener is null.
 */
package unnamed

import android.widget.ImageView

import com.torrofen.spcar.app.view.OrderProcessBottomView
import kotlin.jvm.internal.Lambda

internal class ImageClickHandler(private val view: OrderProcessBottomView) : Lambda<Unit>(1), (ImageView) -> Unit {

    override fun invoke(it: ImageView) {
        onImageClicked(it)
    }

    fun onImageClicked(it: ImageView) {
        view.statusListener?.onAdvance()
    }
}
