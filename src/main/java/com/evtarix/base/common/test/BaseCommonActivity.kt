/*
 * Shows the activity_base_common_main layout and reports the activity's creation to LogAutoHelper.
 */
package com.evtarix.base.common.test

import android.os.Bundle

import com.ixdevan.app.BaseActivity
import com.ixdevan.log.LogAutoHelper

import com.torrofen.spcar.app.R.layout as LayoutIds2

class BaseCommonActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds2.activity_base_common_main)



        LogAutoHelper.onActivityCreate(this)
    }
}
