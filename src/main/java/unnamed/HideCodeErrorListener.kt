/*
 * Click handler that hides the code-error text in the activity's dialog, then calls
 * requestWithdraw again with the activity's available amount and true. A missing dialog throws
 * from the !!, and a missing view logs the click and throws TypeCastException before anything is
 * hidden or requested.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity

class HideCodeErrorListener(private val activity: WithdrawActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val codeErrorView = WithdrawActivity.getDialog(activity)!!
            .findView(R.id.tv_code_error)
        if (codeErrorView == null) {
            LogAutoHelper.onClick(v)
            throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
        }
        (codeErrorView as TextView).visibility = View.GONE
        WithdrawActivity.presenterOf(activity).requestWithdraw(WithdrawActivity.getAvailableAmount(activity), true)
    }
}
