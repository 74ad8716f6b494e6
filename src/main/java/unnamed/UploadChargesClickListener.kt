/*
 * Starts the charges upload in the activity on click, then logs the click through LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.order.ui.OrderFinishActivity

class UploadChargesClickListener(val activity: OrderFinishActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.uploadCharges()
        LogAutoHelper.onClick(v)
    }
}
