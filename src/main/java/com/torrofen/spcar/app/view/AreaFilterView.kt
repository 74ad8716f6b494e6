/*
 * Shows a vertical list of area choices inside a LinearLayout, inflating its own layout and wiring
 * a RecyclerView to an AreaFilterAdapter at construction. Callers pass the areas and a click
 * callback, and both are forwarded to the adapter.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.evtarix.base.driver.bean.BookOrderCondition
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.adapter.AreaFilterAdapter
import kotlinx.android.synthetic.main.view_recycler_choose.*
import unnamed.DimenUtil

class AreaFilterView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var adapter: AreaFilterAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_recycler_choose, this, true)
        mRvArea.layoutManager = LinearLayoutManager(context)
        adapter = AreaFilterAdapter()
        mRvArea.adapter = adapter
    }

    fun setDatas(areas: ArrayList<BookOrderCondition.AreaInfo>) {
        // Counts 40 units per row and caps the list at 480dp once there are more than twelve rows.
        // For example, 13 areas give 520 > 480, so the height is fixed at 480dp, while 12 give
        // exactly 480 and leave the height as laid out.
        if (areas.size * 40 > 480) {
            val layoutParams = mRvArea.layoutParams as LayoutParams
            layoutParams.height = DimenUtil.dpToPx(this, 480f)
            mRvArea.layoutParams = layoutParams
        }
        adapter?.setDatas(areas)
    }

    fun setOnAreaClickListener(onSmartSortClickListener: (BookOrderCondition.AreaInfo) -> Unit) {
        adapter?.setOnAreaClickListenet(onSmartSortClickListener)
    }
}
