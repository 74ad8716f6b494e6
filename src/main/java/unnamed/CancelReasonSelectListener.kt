/*
 * Reacts to taps in a TagFlowLayout of cancel reasons. It stores the chosen reason's code in a
 * shared IntRef, then asks OrderDialogHelper to refresh the submit button from the source value
 * and that code.
 */
package unnamed

import android.view.LayoutInflater
import com.evtarix.base.driver.bean.CancelReasonBean
import com.evtarix.base.driver.widget.ShadowButton
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class CancelReasonSelectListener(
    val reasons: ArrayList<CancelReasonBean>,
    val host: OrderDialogHelper,
    val layout: TagFlowLayout,
    val inflater: LayoutInflater,
    val selectionHolder: Ref.IntRef,
    val sourceHolder: Ref.IntRef,
    val submitButton: ShadowButton,
) : TagFlowLayout.OnSelectListener {
    override fun onSelected(selectPosSet: Set<Int?>) {
        // Only the first selected position is used. An empty set stores -1, so clearing the
        // selection passes -1 on.
        selectionHolder.element =
            if (selectPosSet.iterator().hasNext()) reasons[selectPosSet.iterator().next()!!].code else -1
        host.updateCancelButton(sourceHolder.element, selectionHolder.element, submitButton)
    }
}
