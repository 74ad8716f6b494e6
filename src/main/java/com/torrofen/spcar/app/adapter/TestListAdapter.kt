/*
 * Binds a list of strings into rows of a layout chosen by id. The title shows the string, the two
 * place fields show fixed text, and each row gets a click listener carrying its position.
 */
package com.torrofen.spcar.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.TestListItemClickListener
import unnamed.ViewIds

/**
 * With the no-arg constructor, items stays null, so getItemCount is 0 and no holder is created.
 */
class TestListAdapter() : RecyclerView.Adapter<TestListAdapter.TestViewHolder>() {

    var mContext: Context? = null
    private var layoutId: Int = 0
    private var items: List<String>? = null

    constructor(context: Context, layoutId: Int, data: List<String>) : this() {
        mContext = context
        this.layoutId = layoutId
        items = data
    }

    class TestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title:TextView = itemView.findViewById(ViewIds.mTvTitle)
        val startPlace:TextView = itemView.findViewById(ViewIds.mTvStartPlace)
        val endPlace:TextView = itemView.findViewById(ViewIds.mTvEndPlace)
    }

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        val title = holder.title
        title.text = items?.get(position)
        val startPlace = holder.startPlace
        startPlace.text = "start place"
        val endPlace = holder.endPlace
        endPlace.text = "end place"

        // The listener keeps the position as it was at bind time.
        holder.itemView.setOnClickListener(
                TestListItemClickListener(position)
        )
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies layout params.
        val rootView = LayoutInflater.from(mContext).inflate(layoutId, parent, false)
        return TestViewHolder(rootView)
    }
}
