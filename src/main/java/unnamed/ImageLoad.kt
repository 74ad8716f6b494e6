/*
 * Extension that loads an image URL into this ImageView with Glide, using automatic disk caching,
 * a cross-fade transition and the given placeholder until loading finishes.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * 加载图片
 *
 * @param context 加载所用的上下文
 * @param imageUrl 图片地址
 * @param placeholderId 占位图片
 */
fun ImageView.loadImage(context: Context, imageUrl: String, placeholderId: Int) {
    Glide.with(context).load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(placeholderId)
            .into(this)
}
