/*
 * Click handler for the feedback submit button that reads the feedback text field from the
 * activity.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.evtarix.base.driver.widget.CountEditText
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.center.basic.view.UserFeedBackActivity

class FeedBackSubmitClickListener(private val activity: UserFeedBackActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val requestContent = activity.findViewById<CountEditText>(ViewIds.cet_feed_back)
        // Submits only when the activity allows submission and the field has text; a missing field
        // counts as empty, so nothing is sent.
        if (activity.canComit&&!TextUtils.isEmpty(requestContent?.text)) {
            activity.submitFeedBack()
        }
        // Logs the click even when nothing was submitted.
        LogAutoHelper.onClick(v)
    }
}
