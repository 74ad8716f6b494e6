/*
 * Small Activity helpers: a check for whether the activity is finishing or destroyed, and toast
 * shortcuts. The ToastConfig overloads go through showToast, which applies gravity and offsets and
 * can swap in a custom layout.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

/** 判断activity 是否已经销毁 */
fun Activity.isActivityFinished(): Boolean {
    // Finishing counts as finished even before destruction.
    if (isFinishing) return true

    try {
        // 检验版本
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed) {
            return true
        }
    } catch (e: Exception) {
        // An exception during the check is reported as not finished.
        return false
    }

    return false
}

fun Activity.showShortToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Activity.showShortToast(config: ToastConfig) {
    showToast(this, config, Toast.LENGTH_SHORT)
}

fun Activity.showLongToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

fun Activity.showLongToast(config: ToastConfig) {
    showToast(this, config, Toast.LENGTH_LONG)
}

fun showToast(context: Context, config: ToastConfig, duration: Int) {
    val toast = Toast.makeText(context, config.msg, duration)
    toast.setGravity(config.gravity, config.xOffset, config.yOffset)
    // A custom view is used only when viewResId is positive. Otherwise the system toast shows
    // config.msg.
    if (config.viewResId > 0) {
        val inflate = LayoutInflater.from(context).inflate(config.viewResId, null)
        toast.view = inflate
        // The text view is looked up by config.textId inside the inflated layout, and the message
        // is set on it again.
        val tv = inflate.findViewById<TextView>(config.textId)
        tv.text = config.msg
    }
    toast.show()
}
