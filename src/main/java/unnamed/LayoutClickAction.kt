/*
 * Adapts a no-argument action to a function of a RelativeLayout, so it can serve as a click
 * callback. The layout passed in is ignored.
 */
package unnamed

import android.widget.RelativeLayout

class LayoutClickAction(private val action: () -> Unit) : Function1<RelativeLayout, Unit> {

        override fun invoke(it: RelativeLayout) {
            this.invokeAction(it)
        }

        fun invokeAction(view: RelativeLayout) {
            action.invoke()
        }
    }
