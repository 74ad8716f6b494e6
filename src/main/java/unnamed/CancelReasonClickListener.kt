/*
 * Handles the confirm click of a cancel-reason dialog: it requires a chosen reason, reads the
 * trimmed remark from the count edit text, closes the dialog and passes the option and remark to
 * the activity as an OrderView.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.evtarix.base.driver.widget.CountEditText
import kotlin.jvm.internal.Ref
import com.torrofen.spcar.app.R
import android.widget.EditText
import android.app.Dialog

class CancelReasonClickListener(
    val reasonCodeState: Ref.IntRef,
    val reasonOptionState: Ref.IntRef,
    val reasonEditText: CountEditText,
    val reasonDialog: Dialog,
    val activity: Activity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Both holders are shared Ref.IntRef values read at click time; a code of 0 or less
        // together with option -1 means nothing was picked, so the dialog stays open.
        if (reasonCodeState.element <= 0 && reasonOptionState.element == -1) {
            activity.showDzShortToast("请选择取消原因")
            return
        }
        val remark = reasonEditText.findViewById<EditText>(R.id.et_input).text.toString()
        val inputRemark = remark.trim()

        reasonDialog.dismiss()
        // 未选择选项时使用原因码 8
        (activity as OrderView).showStatusMessage(
            if (reasonOptionState.element == -1)
                8
            else reasonOptionState.element, inputRemark
        )

    }

}
