/*
 * Runs a two-step phone-number and verification-code login screen. CURRENT_STATE chooses the step:
 * 0 shows the phone card and 1 shows the code card. updateInputState swaps the layouts and puts
 * keyboard focus on the right field. LoginPresenter works with DriverAccountApi and reports back
 * through the UserInfoView callbacks. onUserInfo stores the returned tokens in ServiceLocator and
 * opens either the guide or the home screen, depending on audit status. showApiError turns the
 * mirror-online status into a dialog.
 */
package com.torrofen.spcar.app.module.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.common.base.BaseCommonMVPActivity
import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.login.constract.LoginConstract
import com.torrofen.spcar.app.module.login.presenter.LoginPresenter
import com.torrofen.spcar.app.view.CodeView
import com.torrofen.spcar.app.view.InputCodeCardView
import com.torrofen.spcar.app.view.InputPhoneCardView
import unnamed.ApiException
import unnamed.AppNavigator
import unnamed.AuditStatus
import unnamed.DialogDismissClickListener
import unnamed.DialogHolder
import unnamed.DriverAccountApi
import unnamed.DriverSession
import unnamed.ErrorCode
import unnamed.IFlytekManager
import unnamed.HomeLongClickListener
import unnamed.KeyboardHelper
import unnamed.LoginCodeListener
import unnamed.PhoneInputListener
import unnamed.ServiceLocator
import unnamed.StatusBarHelper
import unnamed.UserInfoView

@Route(path = "/dzcxprod_app/login")
class LoginActivity : BaseCommonMVPActivity<LoginConstract.Presenter>(), UserInfoView, View.OnClickListener {

    companion object

    /**
     * updateInputState handles only 0 and 1. Any other value leaves every view as it is.
     */
    var CURRENT_STATE = 0//当前输入电话号码/验证码的状态

    /**
     * showMessage reads this to redraw the code step, and onUserInfo copies it into DriverSession.
     */
    var mPhoneNum = ""//输入的电话号码

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setLightMode(this)

        initListeners()
        // With the empty phone and CURRENT_STATE 0, the first frame shows the phone card.
        updateInputState("")
        LogAutoHelper.onActivityCreate(this)
    }

    override fun createPresenter(): LoginConstract.Presenter {
        return LoginPresenter(this, DriverAccountApi())
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.imgv_back).setOnClickListener(this)


        findViewById<TextView>(R.id.tv_title_welcome).setOnLongClickListener(
                HomeLongClickListener(this)
        )

        findViewById<InputPhoneCardView>(R.id.input_phone_card_view).onPhoneViewClickListener =
                PhoneInputListener(this)


        findViewById<InputCodeCardView>(R.id.input_code_card_view).onCodeViewClickListener =
                LoginCodeListener(this)

    }



    /**
     * The tip is set after the views are reset. In state 1 the redraw clears the entered code and
     * restarts the countdown, so every message also resets code entry for mPhoneNum.
     */
    override fun showMessage(message: String?) {
        updateInputState(mPhoneNum)
        findViewById<TextView>(R.id.tvLoginTips).text = message.orEmpty()
    }

    /**
     * In state 1 the phone is shown with a "+86 " prefix in the send-code text. The keyboard opens
     * on et_number_1, the first digit box inside the CodeView.
     */
    private fun updateInputState(phone: String) {
        if (CURRENT_STATE == 1) {
            val inputCodeCardView = findViewById<InputCodeCardView>(R.id.input_code_card_view)
            inputCodeCardView.clearCode()
            inputCodeCardView.restartCountdown()
            findViewById<LinearLayout>(R.id.ll_input_phone).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_input_code).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgv_back).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_send_code_to_phone).text =
                    getString(R.string.send_code_to_phone, "+86 $phone")

            KeyboardHelper.showKeyboard(
                    findViewById<InputCodeCardView>(R.id.input_code_card_view)
                            .findViewById<CodeView>(R.id.code_view)
                            .findViewById(R.id.et_number_1)
            )
        } else if (CURRENT_STATE == 0) {
            // In state 0 the phone argument is ignored. The back button is hidden because the
            // phone step is the first step.
            findViewById<LinearLayout>(R.id.ll_input_phone).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_input_code).visibility = View.GONE
            findViewById<ImageView>(R.id.imgv_back).visibility = View.GONE

            KeyboardHelper.showKeyboard(
                    findViewById<InputPhoneCardView>(R.id.input_phone_card_view)
                            .findViewById(R.id.et_phone)
            )

        }
    }

    /**
     * The back button always returns to the phone step. Every click, including on other views, is
     * then passed to LogAutoHelper.
     */
    override fun onClick(v: View) {
        if (v?.id == R.id.imgv_back) {
            CURRENT_STATE = 0
            updateInputState("")
        }

        LogAutoHelper.onClick(v)
    }

    /**
     * Each token is overwritten only when the response carries it, so a null keeps whatever value
     * ServiceLocator already held.
     */
    override fun onUserInfo(userInfo: UserInfoModel) {
        DriverSession.getInstance.phone = mPhoneNum
        userInfo.token?.let {
            ServiceLocator.httpToken = it
        }
        userInfo.loginToken?.let {
            ServiceLocator.httpLoginToken = it
        }
        val auditValid = userInfo.valid
        // When the audit was never submitted, the screen opens the guide and returns early. It
        // skips the speech and the home screen.
        if (auditValid != null && auditValid == AuditStatus.AUDIT_NO_SUBMIT.result) {
            AppNavigator.openGuide(this)
            finish()
            return
        }
        // Only a successful audit triggers the spoken greeting. A null or any other audit value
        // goes straight to home with no voice.
        if (auditValid != null && auditValid == AuditStatus.AUDIT_SUCCESS.result) {
            IFlytekManager.instance.speak(getString(R.string.voice_login_success))
        }
        AppNavigator.openHome(this)
        finish()
    }

    override fun showApiError(apiException: ApiException) {
        // Only the mirror-online status gets a dialog here. Other ApiException statuses produce no
        // UI in this method.
        if (apiException.serverStatus == ErrorCode.LOGIN_TOKEN_MIRROR_ON.code) {
            val message = apiException.message
            showLoginFailedDialog(
                    this,
                    if (message.isNullOrEmpty()) getString(R.string.mirror_is_online) else message
            )
        }
    }

    fun showLoginFailedDialog(activity: Activity, message: String) {
        val dialog = DialogHolder.ListenerHolder(activity, true)
        dialog.setIconResId(R.mipmap.icon_waiting)
        dialog.setTitle(getString(R.string.login_failer))
        dialog.setSubTitle(message)
        dialog.setPositiveButton(getString(R.string.i_know), DialogDismissClickListener)
        dialog.show()
    }
}
