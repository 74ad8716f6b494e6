/*
 * The more-settings screen, which holds the account logoff flow. Tapping the unsubscribe row goes
 * to SettingMoreClickHandler. showLogoffDialog opens a bottom dialog whose confirm button goes to
 * LogoutDialogClickListener. requestLogoff sends the logoff request and reports the reply to
 * LogoffCallback.
 */
package com.torrofen.spcar.app.module.setting

import android.os.Bundle
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import kotlinx.android.synthetic.main.activity_more.*
import unnamed.ApiService
import unnamed.BottomDialog
import unnamed.LogoffCallback
import unnamed.CancelButtonDismissListener
import unnamed.LogoutDialogClickListener
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.SettingMoreClickHandler
import unnamed.setOnSimpleClickListener

/**
 * des：更多设置
 */
class SettingMoreActivity : BaseTitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderCenterTitle(getString(R.string.setting_more))
        setContentView(R.layout.activity_more)
        //注销
        more_unsubscribe.setOnSimpleClickListener(block = SettingMoreClickHandler(this@SettingMoreActivity))
        LogAutoHelper.onActivityCreate(this)
    }

    /**
     * Logoff
     */
    fun requestLogoff() {
        // Uses the same chain as the settings screen's calls: two transformers, then
        // createViewModel, and the callback gets this activity twice.
        ServiceLocator.getService(ApiService::class.java)
            .logoff()
            .compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .`as`(createViewModel())
            .subscribe(LogoffCallback(this, this))
    }

    /**
     * 注销
     */
    fun showLogoffDialog() {
        // A new BottomDialog is built on each call and is not kept after show.
        val mBottomDialog = BottomDialog(this@SettingMoreActivity)
        // The button ids must exist in layout_logoff_dialog; the cancel id gets the shared dismiss
        // listener and the confirm id gets a listener holding this activity.
        mBottomDialog.inflateCustomView(R.layout.layout_logoff_dialog)
            .setDialogClickListener(R.id.dialog_Negative, CancelButtonDismissListener)
            .setDialogClickListener(R.id.dialog_Positive, LogoutDialogClickListener(this@SettingMoreActivity))
            .show()
    }


}
