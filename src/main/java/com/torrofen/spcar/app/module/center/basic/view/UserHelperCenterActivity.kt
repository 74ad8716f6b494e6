/*
 * Shows a web page through ProdAppWebActivity and adds a help_server action on the right of the
 * title bar, which opens the customer-service contact dialog. If titleBar is null, neither the
 * right title nor its listener is set.
 */
package com.torrofen.spcar.app.module.center.basic.view

import android.os.Bundle
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity
import unnamed.ContactServiceDialog

class UserHelperCenterActivity : ProdAppWebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar?.let {
            val rightTitle = getString(R.string.help_server)
            it.setCenterRightTitle(rightTitle)
        }

        titleBar?.setRightListener {
            openCustomerService()
        }
        LogAutoHelper.onActivityCreate(this)
    }

    fun openCustomerService() {
        ContactServiceDialog.showContactDialog(this)
    }
}
