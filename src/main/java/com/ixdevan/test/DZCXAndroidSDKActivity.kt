/*
 * Shows the activity_sdk_main layout and passes the activity to LogAutoHelper.onActivityCreate
 * after the base setup.
 */
package com.ixdevan.test

import android.os.Bundle
import com.ixdevan.app.BaseActivity
import com.ixdevan.log.LogAutoHelper
import unnamed.R

class DZCXAndroidSDKActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sdk_main)
        LogAutoHelper.onActivityCreate(this)
    }
}
