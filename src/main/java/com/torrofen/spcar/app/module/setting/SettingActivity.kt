/*
 * The settings screen. onCreate sets the title and layout, gives each of the six rows its own
 * click handler holding this activity, and asks for upgrade info at once. loadUserProfile calls
 * the logout endpoint and checkUpgrade calls the upgrade endpoint. Both bind to createViewModel
 * and report to a callback that gets this activity twice. showExitDialog builds the exit
 * confirmation, and its confirm button goes to SettingDialogClickListener.
 */
package com.torrofen.spcar.app.module.setting

import android.os.Bundle
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import kotlinx.android.synthetic.main.activity_setting.*
import unnamed.ApiService
import unnamed.CancelButtonDismissListener
import unnamed.DialogHolder
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.SettingClearHandler
import unnamed.SettingClickListener
import unnamed.SettingDialogClickListener
import unnamed.SettingItemAltClick
import unnamed.SettingItemClick
import unnamed.SettingLogoutClickHandler
import unnamed.SettingsLogoutAction
import unnamed.LogoutCallback
import unnamed.UpgradeInfoCallback
import unnamed.setOnSimpleClickListener

/**
 * des：设置页
 */
class SettingActivity : BaseTitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderCenterTitle(getString(R.string.title_setting))
        setContentView(R.layout.activity_setting)
        initClick()
        checkUpgrade()
        LogAutoHelper.onActivityCreate(this)
    }

    /**
     * Despite its name, this sends the logout request, and LogoutCallback handles the reply.
     */
    fun loadUserProfile() {
        ServiceLocator.getService(ApiService::class.java)
            .logout()
            .compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .`as`(createViewModel())
            .subscribe(LogoutCallback(this, this))
    }

    /**
     * Runs on every onCreate, so each visit to the screen asks for upgrade info again.
     */
    fun checkUpgrade() {
        ServiceLocator.getService(ApiService::class.java)
            .getUpgradeInfo()
            .compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .`as`(createViewModel())
            .subscribe(UpgradeInfoCallback(this, this))
    }

    /**
     * Which activity method each handler calls is decided inside the handler class, not here; the
     * labels above the rows name the rows, not the handlers.
     */
    fun initClick() {
        //联系我们
        setting_connect_us.setOnSimpleClickListener(
            block = SettingLogoutClickHandler(
                this@SettingActivity
            )
        )
        //服务协议
        setting_service_contract.setOnSimpleClickListener(
            block = SettingClearHandler(
                this@SettingActivity
            )
        )
        //版本更新
        setting_version_updat.setOnSimpleClickListener(block = SettingsLogoutAction(this@SettingActivity))
        //关于我们
        setting_about_us.setOnSimpleClickListener(block = SettingItemClick(this@SettingActivity))
        //更多设置
        setting_more.setOnSimpleClickListener(block = SettingItemAltClick(this@SettingActivity))
        //退出登录
        setting_exit.setOnSimpleClickListener(block = SettingClickListener(this@SettingActivity))
    }

    /**
     * 退出提示
     */
    fun showExitDialog() {
        // Built and shown anew on each call; none of the dialogs is kept in a field.
        DialogHolder.ListenerHolder(this@SettingActivity)
            .apply {
                setTitle(getString(R.string.dialog_exit_title))
                setSubTitle(getString(R.string.dialog_exit_subtitle))
                // Marked non-cancelable, so the two buttons are what the code gives for closing
                // the dialog.
                setCancelable(false)
                // The cancel button uses the shared CancelButtonDismissListener object and does
                // not refer to this activity.
                setNegativeButton(getString(R.string.cancel), CancelButtonDismissListener)
                // The confirm button passes this activity to SettingDialogClickListener, which
                // carries the exit flow on from there.
                setPositiveButton(
                    getString(R.string.dialog_exit_enty),
                    SettingDialogClickListener(
                        this@SettingActivity
                    )
                )
                setCancelable(false)
            }
            .show()
    }

}
