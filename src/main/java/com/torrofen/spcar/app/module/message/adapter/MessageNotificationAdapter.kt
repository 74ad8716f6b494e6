/*
 * Binds message items into rows that show the formatted creation time and the content text.
 */
package com.torrofen.spcar.app.module.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtarix.base.driver.model.MessageListModel.MessageListItem
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.R
import unnamed.DateFormatter

class MessageNotificationAdapter(datas: ArrayList<MessageListItem>) :
    BaseRecycleViewAdapter<MessageListItem, MessageNotificationAdapter.MessageViewHolder>(datas) {
    override fun createHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_message_list,
                parent,
                false
            )
        )
    }

    /**
     * The safe calls mean a null entry at this position passes null to formatterAuto and sets null
     * content, instead of throwing.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.tvTime.text =
            DateFormatter.formatterAuto(mDatas[position]?.createTime, DateFormatter.FORMAT_MMDDHHMM_CN_EL)
        holder.tvContent.text = mDatas[position]?.content
    }

    /**
     * Both TextViews are looked up once when the holder is created, so recycled rows skip repeated
     * lookups.
     */
    inner class MessageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTime = itemView.findViewById<TextView>(R.id.item_message_time)
        val tvContent = itemView.findViewById<TextView>(R.id.item_message_content)
    }
}
