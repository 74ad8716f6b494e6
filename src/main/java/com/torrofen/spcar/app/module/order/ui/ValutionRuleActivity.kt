/*
 * Shows a web page with a title-bar right text. That text's click listener is a
 * ValuationRuleAction built with this activity. showRules opens the contact-service dialog for
 * this activity.
 */
package com.torrofen.spcar.app.module.order.ui

import android.os.Bundle

import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity

import unnamed.ContactServiceDialog
import unnamed.ValuationRuleAction

class ValutionRuleActivity : ProdAppWebActivity() {

    fun showRules() {
        ContactServiceDialog.showContactDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar?.apply {
            setCenterRightTitle(getString(R.string.help_server))
        }

        //右侧文字点击事件
        titleBar?.apply {
            setRightListener(ValuationRuleAction(this@ValutionRuleActivity))
        }
        LogAutoHelper.onActivityCreate(this)
    }
}
