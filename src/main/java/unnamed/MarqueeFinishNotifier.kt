/*
 * Posted as a task that reports the marquee's trimmed text to its draw-finished listener, if one
 * is set.
 */
package unnamed

import com.evtarix.base.common.widget.MarqueeView

internal class MarqueeFinishNotifier(
    private val marqueeView: MarqueeView
) : Runnable {

    override fun run() {
        marqueeView.getOnDrawFinshListenr()?.invoke(MarqueeView.getMarqueeText(marqueeView).trim())
    }
}
