/*
 * Builds a vertical list of cost rows. addCostItems clears the container from common_linearlayout
 * and adds one OrderCostItemView for each CostItem, in list order. Each row gets the formatted
 * costPrice on the right, the item's label, and a fixed caption chosen by costType.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torrofen.spcar.app.R
import unnamed.AppContext
import unnamed.CostItem
import unnamed.NumberUtils
import unnamed.dip2px

class OrderCostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    val mItemView: View
    val llCostContainer: LinearLayout

    init {
        mItemView = LayoutInflater.from(context).inflate(R.layout.common_linearlayout, this, true)
        llCostContainer = mItemView.findViewById(R.id.llCostContainer)
    }

    /**
     * Calling this again replaces the earlier rows because the container is emptied first, and an
     * empty list leaves it empty; textSize is in sp and colorId is a color resource id.
     */
    fun addCostItems(datas: ArrayList<CostItem>, textSize:Int=18, topMargin: Int=16, colorId:Int=R.color.color_black){
        llCostContainer.removeAllViews()
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Every row shares this one params object, so all rows get the same top margin, converted
        // from dp to pixels through dip2px.
        params.topMargin = AppContext.applicationContext.dip2px(topMargin.toFloat()).toInt()
        datas.forEach {
            val itemView = OrderCostItemView(context)
            try {
                itemView.setTextSize(textSize)
                itemView.setRightValue(NumberUtils.formatCents(it.costPrice))
                itemView.setTextColor(colorId)
                itemView.setLabelValue(it.labelValue)

            }catch (e:Exception){
                e.printStackTrace()
            }
            // A costType that matches none of the three constants leaves the left caption as the
            // layout defines it.
            when(it.costType){
                CostItem.TYPE_TRIP-> {
                    itemView.setLeftValue("行程收入")
                }
                CostItem.TYPE_PARKING-> {
                    itemView.setLeftValue("停车费")
                }
                CostItem.TYPE_TOLL-> {
                    itemView.setLeftValue("路桥费")
                }
            }
            llCostContainer.addView(itemView, params)
        }
    }


}
