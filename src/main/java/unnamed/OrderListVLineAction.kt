/*
 * When the layout is clicked, asks the activity's presenter to show the month filter, anchored to
 * the vLine view found in the activity.
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.contract.OrderListContract
import com.torrofen.spcar.app.module.order.ui.OrderListActivity

internal class OrderListVLineAction(private val activity: OrderListActivity) : (RelativeLayout) -> Unit {
  override fun invoke(v: RelativeLayout) {
    val presenter: OrderListContract.Presenter = activity.mPresenter
    val anchor = activity.findViewById<View>(R.id.vLine)
    presenter.showMonthFilter(anchor)
  }
}
