/*
 * Base RecyclerView adapter that holds a mutable item list and an item listener, while subclasses
 * build the view holders in createHolder. Callers replace or extend the list through setDatas or
 * appendDatas, and can optionally trigger a full rebind. Each holder made by onCreateViewHolder
 * takes the adapter's listener if it has none of its own. setItemListener also pushes the listener
 * onto the most recently created holder.
 */
package com.ixdevan.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.ItemClickListener
import unnamed.ItemLongClickListener

abstract class BaseRecycleViewAdapter<T, VH : BaseRecycleViewAdapter.BaseViewHolder>(datas: MutableList<T>) :
    RecyclerView.Adapter<VH>() {
    var mContext: Context? = null
    var holder: VH? = null
    private var itemListener: ItemListener? = null
    var mDatas: MutableList<T> = ArrayList()

    init {
        // The caller's list object itself is kept, not a copy, so later outside changes to it
        // change what the adapter shows.
        mDatas = datas
    }

    fun appendDatas(list: ArrayList<T>?, refresh: Boolean) {
        if (list != null && list.size >= 0) {
            mDatas.addAll(list)
            if (refresh) {
                notifyDataSetChanged()
            }
        }
    }

    fun setDatas(list: ArrayList<T>?, refresh: Boolean) {
        if (list != null && list.size >= 0) {
            // Copying first lets a caller pass mDatas itself: without the copy, clear() would
            // empty the source before addAll.
            val items = ArrayList(list)
            mDatas.clear()
            mDatas.addAll(items)
            if (refresh) {
                notifyDataSetChanged()
            }
        }
    }

    fun getDatas(): MutableList<T> = mDatas

    fun setItemListener(listener: ItemListener) {
        itemListener = listener
        holder?.mItemListener = listener
    }

    override fun getItemCount(): Int = mDatas.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        mContext = parent.context
        val holder = createHolder(parent, viewType)
        this.holder = holder
        if (holder.mItemListener == null && itemListener != null)
            holder.mItemListener = itemListener
        return holder
    }

    abstract fun createHolder(parent: ViewGroup, viewType: Int): VH

    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(ItemClickListener(this, itemView))
            itemView.setOnLongClickListener(ItemLongClickListener(this, itemView))
        }

        var mItemListener: ItemListener? = null

    }

    interface ItemListener {
        fun onItemClick(view: View, position: Int)

        fun onItemLongClick(view: View, position: Int)
    }
}
