/*
 * Binds notices into list rows that show a title, a formatted time and a subtitle. Expired notices
 * get dimmer colours, an expired label and no detail arrow. Unread notices that have not expired
 * get a "new" badge. ellipsizeText cuts a string in proportion to how many view widths it would
 * fill.
 */
package com.torrofen.spcar.app.module.message.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtarix.base.driver.model.NoticeListModel
import com.evtarix.base.driver.model.NoticeListModel.NoticeListItem
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.R
import unnamed.DateFormatter
import kotlin.jvm.internal.Ref.ObjectRef
import unnamed.SubTitlePreDrawListener
import unnamed.color

class MessageNoticeAdapter(datas: ArrayList<NoticeListItem>) :
    BaseRecycleViewAdapter<NoticeListItem, MessageNoticeAdapter.NoticeViewHolder>(datas) {
    override fun createHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
        return NoticeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_notice_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {
        val item = mDatas[position]
        holder.tv_title.text = item.title
        holder.tvTime.text =
            DateFormatter.formatterAuto(item.createTime,DateFormatter.FORMAT_MMDDHHMM_CN_EL)

        // The subtitle goes into a mutable holder, and that same holder is handed to the pre-draw
        // listener, so the listener and the line that sets the text share one reference.
        val itemHolder = ObjectRef<String>()
        itemHolder.element= item.subTitle

        holder.tv_subTitle.viewTreeObserver.addOnPreDrawListener(SubTitlePreDrawListener(this,holder, itemHolder))

        holder.tv_subTitle.text = itemHolder.element

        // Both branches set every visibility and colour they touch, because holders are recycled
        // and would otherwise keep the previous row's state.
        if(item.expired){
            //公告已失效
            holder.item_notice_expired.visibility = View.VISIBLE
            holder.tv_detail.visibility = View.GONE
            holder.tv_title.setTextColor(mContext!!.color(R.color.color_60black))
            holder.tvTime.setTextColor(mContext!!.color(R.color.color_40black))
            holder.tv_subTitle.setTextColor(mContext!!.color(R.color.color_60black))
        }else{
            holder.item_notice_expired.visibility = View.GONE
            holder.tv_detail.visibility = View.VISIBLE
            holder.tv_title.setTextColor(mContext!!.color(R.color.color_black))
            holder.tvTime.setTextColor(mContext!!.color(R.color.color_60black))
            holder.tv_subTitle.setTextColor(mContext!!.color(R.color.color_80black))
        }
        // The badge needs both conditions: an unread but expired notice shows no badge.
        if(item.readStatus.equals(NoticeListModel.NOT_READ) && !item.expired){
            holder.tv_new.visibility = View.VISIBLE
        }else{
            holder.tv_new.visibility = View.GONE
        }
    }

    /**
     * width is compared with the ratio of text width to view width, so it acts as a limit on how
     * many view widths the text may fill.
     */
    fun ellipsizeText(tv: TextView, content: String, width: Float): String {
        var content = content
        //获取文字长度
        val len = tv.paint.measureText(content)
        // For example, with 900px of text in a 300px view, num is 3. With width 2, a 30-character
        // string keeps 30 × 2/3 = 20 characters plus "...". At or under the limit, the string is
        // returned unchanged.
        val num = len / tv.width
        if(num>width) {
            val projection = (content.length * (width/num)).toInt()
            content = content.substring(0,projection) + "..."
        }

        return content
    }


    /**
     * The views are looked up once when the holder is created, so each bind reuses them.
     */
    inner class NoticeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.item_notice_title)
        val item_notice_expired = itemView.findViewById<TextView>(R.id.item_notice_expired)
        val tvTime = itemView.findViewById<TextView>(R.id.item_notice_time)
        val tv_subTitle = itemView.findViewById<TextView>(R.id.item_notice_subTitle)
        val tv_detail = itemView.findViewById<TextView>(R.id.item_notice_arrow)
        val tv_new = itemView.findViewById<TextView>(R.id.item_notice_new)
    }
}
