package unnamed

import android.view.View
import com.ixdevan.adapter.BaseRecycleViewAdapter

/**
 * Reports a long click on the holder's item view to the listener set on the holder; the long click is consumed.
 */
class ItemLongClickListener(private val holder: BaseRecycleViewAdapter.BaseViewHolder, private val itemView: View) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.mItemListener?.onItemLongClick(itemView, holder.adapterPosition)
        return true
    }
}
