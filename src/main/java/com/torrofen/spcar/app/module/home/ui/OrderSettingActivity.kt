/*
 * Shows and toggles two driver order settings: the degrade switch and the automatic-accept switch.
 * On create it clears both checks and asks the presenter for the settings, and the loaded bean is
 * kept in settingBean and drawn by refreshViews. A click sends the opposite of the current value.
 * On success the view callback writes the new value into the bean, and for assign mode into
 * DriverSession too, then redraws, so the screen changes only after the server accepts. Failed
 * toggles leave the bean and views unchanged.
 */
package com.torrofen.spcar.app.module.home.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.evtarix.base.driver.bean.OrderSettingBean
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.home.presenter.OrderSettingPresenter
import kotlinx.android.synthetic.main.activity_order_setting.*
import unnamed.ApiException
import unnamed.DriverSession
import unnamed.OrderSettingApi
import unnamed.OrderSettingView
import unnamed.setOnSimpleClickListener

class OrderSettingActivity : BaseTitleBarMVPActivity<OrderSettingPresenter>(), OrderSettingView {


    /**
     * Last loaded settings; null until the first load succeeds, and while null the toggles send
     * Open and refreshViews draws nothing.
     */
    private var settingBean: OrderSettingBean? = null
    private val openValue = "Open"
    private val closeValue = "Close"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_setting)
        setHeaderLeftTitle(getString(R.string.accept_order_setting))

        iv_down_grab_check.isSelected = false
        iv_auto_grab_check.isSelected = false

        bindClickListeners()

        mPresenter.getAcceptOrderSetting()

        LogAutoHelper.onActivityCreate(this)
    }

    private fun bindClickListeners() {

        //1 降级设置
        iv_down_grab_check.setOnSimpleClickListener {
            // With no loaded bean or no degradeInfo the status is null, so oppositeValue yields
            // Open.
            mPresenter.requestDegradeSetting(oppositeValue(settingBean?.degradeInfo?.degradeStatus))
        }

        //2 自动接单
        iv_auto_grab_check.setOnSimpleClickListener {
            mPresenter.requestAssignMode(oppositeValue(settingBean?.assignMode))
        }

    }

    private fun refreshViews() {
        settingBean?.let {setting ->
            iv_auto_grab_check.isSelected = isOpen(setting.assignMode)

            val degradeInfo = setting.degradeInfo
            if (degradeInfo != null) {
                cl_down_grab.visibility = View.VISIBLE
                val isDegrade = isOpen(degradeInfo.degradeStatus ?: "")
                iv_down_grab_check.isSelected = isDegrade

                // Degradable ride types are listed only while degrade is on; a null list gives an
                // empty subtitle.
                if (isDegrade) {
                    tv_down_grab_subtitle.text = degradeInfo.degradableRideTypes?.let { buildOpenTypesText(it) } ?: ""
                } else {
                    tv_down_grab_subtitle.text = getString(R.string.degradable_off_tips)
                }
            } else {
                cl_down_grab.visibility = View.GONE
            }
        }

    }

    private fun buildOpenTypesText(types: List<String>): String {
        // For types [A, B] the result is the on-tips text followed by "A B ", trailing space
        // included.
        val sb = StringBuilder(getString(R.string.degradable_on_tips))
        types.forEach { type ->
            sb.append("$type ")

        }
        return sb.toString()
    }

    private fun isOpen(value: String?) = value == openValue

    /**
     * Anything other than exactly Open, including null or Close, maps to Open; only Open maps to
     * Close.
     */
    private fun oppositeValue(value: String?) = if (value == openValue) {closeValue} else {openValue}

    override fun onNetError(apiException: ApiException) {

        setNetErrorEnable(true)
    }

    override fun onSysError(apiException: ApiException) {

        setSysErrorEnable(true)
    }

    override fun onOrderSettingLoaded(orderSettingBean: OrderSettingBean) {

        // A successful load clears both error states set by onNetError and onSysError.
        setSysErrorEnable(false)
        setNetErrorEnable(false)
        settingBean = orderSettingBean

        refreshViews()
    }

    override fun onDegradeSettingChanged(action: String) {

        settingBean?.let {bean ->
            bean.degradeInfo?.degradeStatus = action
        }
        refreshViews()
    }

    override fun onDegradeRequestFailed(apiException: ApiException) {

    }

    override fun onAssignModeChanged(action: String) {

        settingBean?.let {bean ->
            bean.assignMode = action
        }

        // The session setting becomes Open only on an exact Open match; any other action stores
        // Close.
        if (TextUtils.equals(action,"Open")) {
            DriverSession.getInstance.driverAcceptSettingType = "Open"
        } else {
            DriverSession.getInstance.driverAcceptSettingType = "Close"
        }
        refreshViews()
    }

    override fun onAssignModeRequestFailed(apiException: ApiException) {

    }

    override fun onInitData() {

        // Reloads the settings the same way onCreate does.
        mPresenter.getAcceptOrderSetting()
    }

    override fun createPresenter(): OrderSettingPresenter {
        return OrderSettingPresenter(this,OrderSettingApi())
    }
}
