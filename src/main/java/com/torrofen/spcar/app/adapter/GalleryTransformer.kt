/*
 * Scales ViewPager pages by their distance from the centre. A page at position p between -1 and 1
 * gets max(0.9, 1 − |p|), and pages farther off stay at 0.9. For example, p = 0 gives 1.0, p =
 * 0.05 gives 0.95, and p = 0.5 is held at 0.9.
 */
package com.torrofen.spcar.app.adapter

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.absoluteValue

class GalleryTransformer : ViewPager.PageTransformer {
    companion object {
        private var minScale = 0.9f
        const val halfScale = .5f
    }

    override fun transformPage(page: View, position: Float) {
        when {
            position.toDouble() in 0.0..1.0 -> {
                val scaleFactor = minScale.coerceAtLeast(1 - position.absoluteValue)
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            }
            // Same formula as above, for the left side; 0 itself is taken by the first branch.
            position < 0 && position >= -1 -> {
                val scaleFactor = minScale.coerceAtLeast(1 - position.absoluteValue)
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            }
            else -> {
                page.scaleX = minScale
                page.scaleY = minScale
            }
        }
    }

}
