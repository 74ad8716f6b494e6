package unnamed

import android.view.View
import com.ixdevan.adapter.BaseRecycleViewAdapter

/**
 * Reports a click on the holder's item view, with the holder's current adapter position, to the listener set on the holder.
 */
class ItemClickListener(private val holder: BaseRecycleViewAdapter.BaseViewHolder, private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.mItemListener?.onItemClick(itemView, holder.adapterPosition)
    }
}
