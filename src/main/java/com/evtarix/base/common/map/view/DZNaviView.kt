/*
 * Hosts the view held by a NaviViewManager, which is built from this layout's context and added as
 * a child during construction.
 */
package com.evtarix.base.common.map.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import unnamed.NaviViewManager

class DZNaviView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    private val naviView: NaviViewManager = NaviViewManager(context)

    init {
        addView(naviView.naviView)
    }
}
