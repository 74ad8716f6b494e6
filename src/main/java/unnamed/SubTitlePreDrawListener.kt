package unnamed

import android.view.ViewTreeObserver
import com.torrofen.spcar.app.module.message.adapter.MessageNoticeAdapter
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Once the notice subtitle is laid out, cuts the held subtitle to two lines of its width and shows
 * it; the listener then removes itself.
 */
class SubTitlePreDrawListener(
    private val adapter: MessageNoticeAdapter,
    private val holder: MessageNoticeAdapter.NoticeViewHolder,
    private val subTitle: ObjectRef<String>
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        holder.tv_subTitle.viewTreeObserver.removeOnPreDrawListener(this)
        val content = subTitle.element ?: return true
        if (holder.tv_subTitle.width > 0) {
            subTitle.element = adapter.ellipsizeText(holder.tv_subTitle, content, 2f)
            holder.tv_subTitle.text = subTitle.element
        }
        return true
    }
}
