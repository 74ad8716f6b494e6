/*
 * Shows the hot map's refresh time. The constructor inflates view_hot_map_standard and caches its
 * text view, and setRefreshTime fills that view.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torrofen.spcar.app.R
import unnamed.AppContext

class HotMapStandardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private lateinit var refreshTimeView: TextView

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_hot_map_standard, this, true)
        refreshTimeView = view.findViewById(R.id.tv_refresh_time)
    }

    fun setRefreshTime(refreshTime: String) {
        // The given text is placed into the hot_map_refresh_time format string using the default
        // locale.
        refreshTimeView.text =
            String.format(AppContext.applicationContext.getString(R.string.hot_map_refresh_time), refreshTime)
    }
}
