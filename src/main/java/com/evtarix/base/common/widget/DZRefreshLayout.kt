/*
 * Refresh layout that, on every construction, installs the classic header and footer creators.
 * Because these are static defaults on SmartRefreshLayout, each new instance resets them for every
 * refresh layout created afterwards, not only this one.
 */
package com.evtarix.base.common.widget

import android.content.Context
import android.util.AttributeSet

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import unnamed.ClassicsFooterCreator
import unnamed.ClassicsHeaderFactory

class DZRefreshLayout : SmartRefreshLayout {


    constructor(context: Context?) : super(context) {
        initDefaultCreators()
    }

    private fun initDefaultCreators() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(ClassicsHeaderFactory);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(ClassicsFooterCreator.instance);
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initDefaultCreators()
    }
}
