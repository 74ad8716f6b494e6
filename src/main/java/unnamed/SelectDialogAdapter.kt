/*
 * Turns a list of SelectBean items into row views for a select dialog. Each getView call inflates
 * a fresh row that shows contentShow and carries a click listener bound to its bean and position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evtarix.base.common.widget.selectdialog.bean.SelectBean

class SelectDialogAdapter<T : SelectBean>(selectBeenList: ArrayList<T>) : IosSelectDialogBase<T>() {
    override val selectBeenList: ArrayList<T>? = selectBeenList

    /**
     * These fields hold only the views from the latest getView call.
     */
    var titleView: TextView? = null
    var contentLayout: LinearLayout? = null
    var dividerView: ImageView? = null

    override fun getView(parent: ViewGroup, position: Int): View {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selectdialog_common, parent, false)
        titleView = view.findViewById(R.id.tv_title)
        contentLayout = view.findViewById(R.id.vContent)
        dividerView = view.findViewById(R.id.view_spit_h)

        // position must be within 0 until getItemCount(), and selectBeenList must not be null.
        val bean = selectBeenList!![position]

        titleView?.text = bean.contentShow

        // Only the last row hides its divider: with 3 items, position 2 hides it, and positions 0
        // and 1 show it.
        if (position == getItemCount() - 1) {
            dividerView?.setVisibility(View.GONE)
        } else {
            dividerView?.setVisibility(View.VISIBLE)
        }

        contentLayout?.setOnClickListener(SelectItemClickListener(this, view, bean, position))

        return view
    }


    override fun getItemCount(): Int {
        return selectBeenList?.size ?: 0
    }


    class ContentSelectBean(contentShow: String ) : SelectBean(contentShow, false) {

    }
}
