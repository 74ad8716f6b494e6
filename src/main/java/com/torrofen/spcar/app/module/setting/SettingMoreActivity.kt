package com.torrofen.spcar.app.module.setting

import android.os.Bundle
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import kotlinx.android.synthetic.main.activity_more.*
import unnamed.ApiService
import unnamed.BottomDialog
import unnamed.LogoffCallback
import unnamed.LogoffCancelListener
import unnamed.LogoffConfirmListener
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.UnsubscribeClickHandler
import unnamed.setOnSimpleClickListener

/**
 * des：更多设置
 */
class SettingMoreActivity : BaseTitleBarActivity() {

    /**
     * The unsubscribe row's handler holds this activity so it can open the logoff dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderCenterTitle(getString(R.string.setting_more))
        setContentView(R.layout.activity_more)
        //注销
        more_unsubscribe.setOnSimpleClickListener(clickHandler = UnsubscribeClickHandler(this@SettingMoreActivity))
        LogAutoHelper.onActivityCreate(this)
    }

    /**
     * Logoff
     */
    fun requestLogoff() {
        ServiceLocator.getService(ApiService::class.java)
            .logoff()
            .a(RxTransformers.identityTransformer())
            .a(RxTransformers.emptyTransformer())
            .a(createViewModel())
            .a(LogoffCallback(this, this))
    }

    /**
     * 注销
     */
    fun showLogoffDialog() {
        // A new bottom dialog is built on every call. Cancel gets a listener bound to this
        // activity, while confirm uses the shared LogoffConfirmListener object.
        val mBottomDialog = BottomDialog(this@SettingMoreActivity)
        mBottomDialog.setContentLayout(R.layout.layout_logoff_dialog)
            .setOnViewClickListener(R.id.dialog_Negative, LogoffCancelListener(this@SettingMoreActivity))
            .setOnViewClickListener(R.id.dialog_Positive, LogoffConfirmListener)
            .show()
    }


}
