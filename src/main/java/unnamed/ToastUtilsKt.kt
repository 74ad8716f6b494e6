/*
 * Builds the toast configuration used by showDzShortToast, choosing the layout, text view, gravity
 * and offsets.
 */
package unnamed

import android.content.Context
import android.view.Gravity

fun createToast(msg: String, context: Context): ToastConfig {
    // Both operands are the same literal, so this branch is taken: the prod layout at the bottom,
    // with the y offset from dip2px(147f).
    return if ("spcarApp" == "spcarApp") {
        ToastConfig(
            msg,
            R.layout.layout_toast_prod,
            R.id.tv_title,
            Gravity.BOTTOM,
            0,
            yOffset = context.dip2px(147f).toInt()
        )
    } else {
        ToastConfig(
            msg,
            R.layout.layout_toast_mirror,
            R.id.tv_title,
            Gravity.FILL_HORIZONTAL
        )
    }
}


// 弹出系统预设模板的Toast
fun Context.showDzShortToast(msg: String) {
    this.showShortToast(createToast(msg, this))
}
