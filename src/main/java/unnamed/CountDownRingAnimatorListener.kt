/*
 * Turns each animation frame's value into the ring's sweep angle and posts a redraw, so the ring
 * can be drawn from a worker thread.
 */
package unnamed

import android.animation.ValueAnimator

import com.ixdevan.views.CountDownRingView

internal class CountDownRingAnimatorListener(private val ringView: CountDownRingView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (animation == null) return
        // The animator must produce Float values, or this cast throws; for example, a value of 90
        // gives a sweep angle of -270.
        val AnimatedValue = java.lang.Float.valueOf(animation.animatedValue as Float)
        ringView.sweepAngle = -360f + AnimatedValue
        ringView.postInvalidate()
    }
}
