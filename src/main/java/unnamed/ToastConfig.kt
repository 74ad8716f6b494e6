/*
 * Immutable toast settings: only msg is required, gravity defaults to bottom and the other fields
 * default to 0.
 */
package unnamed

import android.view.Gravity

data class ToastConfig(val msg: String,
                       val viewResId: Int = 0,
                       val textId: Int = 0,
                       val gravity: Int = Gravity.BOTTOM,
                       val xOffset: Int = 0,
                       val yOffset: Int = 0)
