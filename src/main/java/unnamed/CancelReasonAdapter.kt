/*
 * Feeds cancel-reason beans into a TagFlowLayout. Each bean is drawn as a TextView, inflated from
 * the tv_ep layout, that shows its cancelReasonName.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evtarix.base.driver.bean.CancelReasonBean
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlin.jvm.internal.Ref

internal class CancelReasonAdapter(
	val reasons: ArrayList<CancelReasonBean>,
	data: MutableList<CancelReasonBean>?,
	private val selectionHandler: OrderDialogHelper,
	private val tagLayout: TagFlowLayout,
	private val inflater: LayoutInflater,
	private val firstHolder: Ref.IntRef,
	private val secondHolder: Ref.IntRef,
	private val confirmButton: ShadowButton
) : TagAdapter<CancelReasonBean>(data) {
	override fun getView(
		flowLayout: FlowLayout?,
		i: Int,
		tabBean: CancelReasonBean
	): View {
		// With attachToRoot false, tagLayout only supplies layout params and the flow layout adds
		// the view itself. The cast needs the tv_ep root to be a TextView, or this throws
		// ClassCastException.
		val tv = inflater.inflate(R.layout.tv_ep, tagLayout, false) as TextView
		tv.text = tabBean.cancelReasonName
		return tv
	}
}
