/*
 * Both Activity extensions build a ToastConfig with buildDzToast and pass it to the long or short
 * toast helper. buildDzToast chooses the layout and position from the build flavor, so the same
 * message looks different per flavor.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import com.torrofen.spcar.app.BuildConfig

/**
 * 在指定的Activity中显示长Toast消息
 */
fun Activity.showDzLongToast(msg:String){
    showLongToast(
        buildDzToast(msg,this)
    )
}

/**
 * 在指定的Activity中显示短Toast消息
 */
fun Activity.showDzShortToast(msg:String){
    showShortToast(
        buildDzToast(msg,this)
    )
}

/**
 * 使用指定的内容和配置创建Toast消息,根据不同的构建版本使用不同的布局
 */
fun buildDzToast(
                         // 提示消息
                         msg:String,
                         // 上下文
                         activity: Activity) =
    // 需要注意当前使用的是哪个版本
    when(BuildConfig.FLAVOR){
        // 生产版本，使用prod布局
        "spcarApp" -> {
            // The toast is anchored at the bottom and raised by 147 dp, which dip2px turns into
            // pixels and toInt truncates.
            ToastConfig(
                msg = msg,
                viewResId = R.layout.layout_toast_prod,
                gravity = Gravity.BOTTOM,
                xOffset = 0,
                textId = R.id.tv_title,
                yOffset = activity.dip2px(147f)
                    .toInt()
            )
        }
        // 其他版本，使用mirror布局
        else -> {
            // Gravity 7 is passed as a raw number, and the x and y offsets are left to
            // ToastConfig's defaults.
            ToastConfig(
                msg = msg,
                viewResId = R.layout.layout_toast_mirror,
                gravity = 7,
                textId = R.id.tv_title)
        }
    }
