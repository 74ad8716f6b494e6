/*
 * Hosts a single DZNaviView, built from the same context in the initializer and added as the only
 * child of this LinearLayout.
 */
package com.evtarix.base.driver.test.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.evtarix.base.common.map.view.DZNaviView

class GPSNavView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mDZNaviView: DZNaviView

    init {
        mDZNaviView = DZNaviView(context)
        addView(mDZNaviView)
    }
}
