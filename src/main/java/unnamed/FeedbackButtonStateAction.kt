/*
 * Enables or disables feedback submission from a count: a count above zero sets canComit and gives
 * the submit button a blue background and shadow; zero or a negative count clears canComit and
 * turns both gray.
 */
package unnamed

import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserFeedBackActivity
import kotlin.jvm.internal.Lambda

class FeedbackButtonStateAction(private val activity: UserFeedBackActivity) : Lambda<Unit>(1),Function1<Int,Unit> {
    override fun invoke(count: Int) {
        if (count > 0) {
            activity.canComit = true
            // The view is looked up again for each call, and a missing view is skipped through the
            // safe call.
            activity.findViewById<ShadowButton>(ViewIds.sbtn_comit_feed_back)?.setBtnBackground(R.drawable.btn_ripple)
            activity.findViewById<ShadowButton>(ViewIds.sbtn_comit_feed_back)?.setShadowImg(R.drawable.shadow_big_blue)
        } else {
            activity.canComit = false
            activity.findViewById<ShadowButton>(ViewIds.sbtn_comit_feed_back)?.setBtnBackground(R.drawable.bg_button_gray)
            activity.findViewById<ShadowButton>(ViewIds.sbtn_comit_feed_back)?.setShadowImg(R.drawable.shadow_big_gray)
        }
    }

}
