/*
 * Exposes an optional view with methods to show and hide it.
 */
package unnamed

import android.view.View

interface Overlay {
    val view: View?
    fun show()
    fun hide()
}
