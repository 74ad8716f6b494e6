/*
 * Submit handler for the toll and parking fee dialog. Each amount at or above defaultCode shows
 * its warning text. Only when both amounts are below it are the fees added to the total, stored as
 * cost items and the dialog dismissed.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.order.ui.OrderFinishActivity

class OrderFinishSubmitClick (activity: OrderFinishActivity) : View.OnClickListener {
    private val ref = activity

    override fun onClick(v: View) {
        // The warning views are looked up inside the dialog and may be absent, so each one is
        // null-checked.
        val tvToll = ref.dialog.findViewById<TextView>(R.id.tvTollWarning)
        // 如果过路费大于等于defaultCode的时候，要显示那个文字，
        if (tvToll != null) {
            tvToll.visibility =
                if (ref.costTollView.costs >= ref.defaultCode) View.VISIBLE else View.GONE
        }
        val tvParking = ref.dialog.findViewById<TextView>(R.id.tvParkingWarning)
        // 停车费大于等于defaultCode的时候，要显示那个文字 出来，
        if (tvParking != null) {
            tvParking.visibility =
                if (ref.costParkingView.costs >= ref.defaultCode) View.VISIBLE else View.GONE
        }
        // A value equal to defaultCode blocks submission. For example, with defaultCode 500 a toll
        // of 500 shows its warning and the dialog stays open.
        if (ref.costTollView.costs < ref.defaultCode && ref.costParkingView
                .costs < ref.defaultCode
        ) {
            // Entered costs are multiplied by 100 before they go into driverTotalFee and the cost
            // items. For example, a toll of 12 and parking of 5 add 1700 to the total.
            ref.setTotalFee(
                ref.mOrderBill.driverTotalFee + 100 * ref.costTollView.costs + 100 * ref.costParkingView
                    .costs
            )
            ref.addOrUpdateCost(
                CostItem(
                    CostItem.TYPE_TOLL,
                    100 * ref.costTollView.costs
                )
            )
            ref.addOrUpdateCost(
                CostItem(
                    CostItem.TYPE_PARKING,
                    100 * ref.costParkingView.costs
                )
            )
            ref.dialog.dismiss()
        }
        // The click is logged whether or not the dialog was dismissed.
        LogAutoHelper.onClick(v);
    }
}
