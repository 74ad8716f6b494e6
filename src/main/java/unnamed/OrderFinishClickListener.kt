/*
 * On click, dismisses the activity's dialog, refreshes the toll and parking cost views from the
 * activity's cost items, and then reports the click to LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.order.ui.OrderFinishActivity

class `OrderFinishClickListener`(private val activity: OrderFinishActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val view = v
        activity.dialog.dismiss()
        val toll = activity.findCostByType(CostItem.TYPE_TOLL)
        if (toll != null) {
            // Integer division drops the remainder, so a costPrice of 1250 shows as 12. A missing
            // cost item shows 0.
            activity.costTollView.costs = toll.costPrice / 100
        } else {
            activity.costTollView.costs = 0
        }
        val parking = activity.findCostByType(CostItem.TYPE_PARKING)
        if (parking != null) {
            activity.costParkingView.costs = parking.costPrice / 100
        } else {
            activity.costParkingView.costs = 0
        }

        LogAutoHelper.onClick(view)
    }
}
