/*
 * Supplies the order's tags to a FlowLayout, inflating a TextView from R.layout.tv_tag for each
 * tag and showing the tag's name.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.evtarix.base.common.model.OrderPreviewBean
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.ManualGrabOrderInfoView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

internal class ManualGrabTagAdapter(private val infoView: ManualGrabOrderInfoView, private val tagList: List<*>, tabs: List<OrderPreviewBean.Tag>) : TagAdapter<OrderPreviewBean.Tag>(tabs) {
    override fun getView(flowLayout: FlowLayout?, position: Int, tabBean: OrderPreviewBean.Tag): View {
        // Passing tagFlowLayout as parent with attachToRoot false gives the view that parent's
        // layout params while leaving the actual adding to the caller.
        val tagView = infoView.inflater.inflate(R.layout.tv_tag, infoView.tagFlowLayout, false)
        return (tagView as TextView).apply {
            text = tabBean.name
        }
    }
}
