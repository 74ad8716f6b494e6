/*
 * The contact-us screen. Tapping the phone row goes to ContactUsClickHandler, which holds this
 * activity, and callService opens the contact dialog.
 */
package com.torrofen.spcar.app.module.setting

import android.os.Bundle
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import kotlinx.android.synthetic.main.activity_contactus.*
import unnamed.ContactServiceDialog
import unnamed.ContactUsClickHandler
import unnamed.setOnSimpleClickListener

/**
 * des：联系我们
 */
class SettingContactUsActivity : BaseTitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderCenterTitle(getString(R.string.setting_connect_us))
        setContentView(R.layout.activity_contactus)
        tv_phone.setOnSimpleClickListener(block = ContactUsClickHandler(this@SettingContactUsActivity))
        LogAutoHelper.onActivityCreate(this)
    }

    /**
     * 打电话
     */
    fun callService() {
        // Builds nothing itself; it passes this activity to ContactServiceDialog, which shows the
        // dialog.
        ContactServiceDialog.showContactDialog(this)
    }

}
