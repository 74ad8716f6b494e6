package unnamed

import android.content.Context
import android.widget.ImageView

/**
 * 加载图片
 *
 * @param context 加载所用的上下文
 * @param imageUrl 图片地址
 * @param placeholderId 占位图片
 */
fun ImageView.loadImage(context: Context, imageUrl: String, placeholderId: Int) {
    // Loads imageUrl into this view with placeholderId shown while loading.
    yl.a(context).a_4(imageUrl)
            .a(Wa.e)
            .a(ve.p())
            .a(placeholderId)
            .a(this)
}
