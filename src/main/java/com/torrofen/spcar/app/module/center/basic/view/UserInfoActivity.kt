/*
 * Shows the driver's profile and offers a profile-editing flow gated by a verification code sent
 * to the driver's masked phone. The presenter loads driver info and calls back showDriverInfo or
 * one of the error methods, which toggle the error states and fill the item rows. Once listeners
 * are set up, a prompt appears; continuing requests a code and opens a bottom dialog whose typed
 * code is verified on confirm. A 60-second Rx countdown drives the dialog's resend button and is
 * disposed whenever the dialog is dismissed or reopened, the activity is destroyed, or
 * openPersonalInfo navigates away.
 */
package com.torrofen.spcar.app.module.center.basic.view

import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.evtarix.base.driver.model.DriverInfoModel
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.center.basic.presenter.UserInfoPresenter
import com.torrofen.spcar.app.view.CodeView
import com.torrofen.spcar.app.view.UserInfoItemView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_user_info.*
import io.reactivex.Flowable
import unnamed.AppNavigator
import unnamed.BottomDialog
import io.reactivex.disposables.Disposable
import unnamed.DialogHolder
import unnamed.DriverSession
import unnamed.PhoneFormatter
import unnamed.UserInfoRepository
import unnamed.DriverInfoView

class UserInfoActivity : BaseTitleBarMVPActivity<UserInfoPresenter>(), DriverInfoView {

    /**
     * Latest value reported by the CodeView listener; starts empty and is passed to verifyCode as
     * it stands when confirm is tapped.
     */
    private var inputCode: String = ""
    /**
     * Holds the one running countdown; startCountdown disposes the previous one before replacing
     * it.
     */
    private var countdownDisposable: Disposable? = null
    private val countdownSeconds = 60L
    /**
     * The open code dialog, or null; the countdown ticks and showCodeError find their views
     * through it.
     */
    private var codeDialog: BottomDialog? = null

    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this, UserInfoRepository())
    }

    override fun onInitData() {
        mPresenter.getDriverInfo()
    }

    override fun onInitListener() {
        super.onInitListener()
        showUpdateInfoDialog()
    }

    /**
     * Does nothing when neither a dialog nor a countdown exists, since both calls go through safe
     * calls.
     */
    private fun dismissCodeDialog() {
        codeDialog?.cancel()
        cancelCountdown()
    }

    private fun showCodeDialog() {
        // Closing any earlier dialog first keeps dialogs from stacking and stops an old countdown
        // from writing into a stale dialog.
        dismissCodeDialog()
        val dialog = BottomDialog(this, false)
                .inflateCustomView(R.layout.layout_withdraw_get_code_dialog)
                .setDialogClickListener(R.id.tv_get_code_again) {
                    mPresenter.getUpdateProfileCode()
                    // Each resend restarts the countdown from the full 60 seconds.
                    startCountdown()
                }
                .setDialogClickListener(R.id.imgv_close) { dismissCodeDialog() }
                .setDialogClickListener(R.id.sbtn_confirm) {
                    mPresenter.verifyCode(inputCode)
                }
                .showDialog()
        var firstCodeInput = dialog.findView(R.id.et_number_1) as EditText
        // Focus the first digit and bring up the keyboard once the dialog is laid out
        firstCodeInput.postDelayed({
            firstCodeInput.requestFocus()
            val inputMethodManager = firstCodeInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(firstCodeInput, 0)
        }, 400L)
        (dialog.findView(R.id.tv_send_code_to_phone) as TextView).text = getString(R.string.send_code_to_phone, PhoneFormatter.maskMobile(DriverSession.getInstance.phone))
        (dialog.findView(R.id.tv_title) as TextView).text = getString(R.string.modify_userinfo_code)
        (dialog.findView(R.id.code_view) as CodeView).onCodeChangeListener = CodeView.OnCodeChangeListener { code ->
            inputCode = code
            // Any edit to the code hides the error shown by showCodeError.
            dialog.findView(R.id.tv_code_error).visibility = View.GONE
        }
        // Assigned before startCountdown so the ticks find the resend button in this dialog rather
        // than in an earlier one.
        codeDialog = dialog
        startCountdown()
    }

    private fun showUpdateInfoDialog() {
        val holder = DialogHolder.ListenerHolder(this)
        holder.setTitle(getString(R.string.update_userinfo_title))
        holder.setSubTitle(getString(R.string.update_userinfo_subtitle))
        holder.setCancelable(false)
        holder.setPositiveButton(getString(R.string.update_userinfo_continue)) { _, _ ->
            mPresenter.getUpdateProfileCode()
            showCodeDialog()
        }
        // Skip has an empty handler, so the code flow starts only from the positive button.
        holder.setNegativeButton(getString(R.string.update_userinfo_skip)) { _, _ -> }
        holder.show()
    }

    private fun startCountdown() {
        cancelCountdown()
        // Emits 1..countdownSeconds, one value per second, on the main thread
        countdownDisposable = Flowable.intervalRange(1, countdownSeconds, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { elapsedSeconds ->
                    val getCodeAgain = codeDialog?.findView(R.id.tv_get_code_again) as? TextView
                    // intervalRange(1, 60, …) emits 1 through 60. At tick 1 the button is disabled
                    // and reads 59s. At tick 60 it reads 0s and becomes enabled, and the stream
                    // then completes.
                    getCodeAgain?.isEnabled = elapsedSeconds >= countdownSeconds
                    getCodeAgain?.text = buildCountdownText(elapsedSeconds)
                }
    }

    private fun cancelCountdown() {
        // The reference is kept after disposal, so a later call disposes the same finished
        // subscription again.
        countdownDisposable?.dispose()
    }

    /**
     * Called by the presenter when verification fails; the message stays visible until the code
     * changes.
     */
    override fun showCodeError(error: String) {
        (codeDialog!!.findView(R.id.tv_code_error) as TextView).visibility = View.VISIBLE
        (codeDialog!!.findView(R.id.tv_code_error) as TextView).text = error
    }


    override fun getDriverInfoNetError() {
        setNetErrorEnable(true)
    }

    override fun getDriverInfoSysError() {
        setSysErrorEnable(true)
    }

    /**
     * Success clears both error states before the rows are filled.
     */
    override fun showDriverInfo(driverInfoModel: DriverInfoModel) {
        setNetErrorEnable(false)
        setSysErrorEnable(false)
        setUserInfo(driverInfoModel)
    }

    private fun setUserInfo(driverInfoModel: DriverInfoModel) {
        // Missing fields show as empty strings, and the mirror phone row always shows a fixed
        // placeholder.
        setHeaderCenterRightTitle("编辑")
        driverName.setLeftValue(getString(R.string.driver_name))
        driverName.setRightValue(driverInfoModel.name?: "")

        driverAppPhone.setLeftValue(getString(R.string.driver_phone))
        driverAppPhone.setRightValue(driverInfoModel.phone?: "")

        driverMirrorPhone.setLeftValue(getString(R.string.driver_mirror_phone))
        driverMirrorPhone.setRightValue("暂无信息")

        driverLicense.setLeftValue(getString(R.string.driver_license))
        driverLicense.setRightValue(driverInfoModel.drivingLicenceCard?: "")

        driverCompany.setLeftValue(getString(R.string.driver_company))
        driverCompany.setRightValue(driverInfoModel.companyName?: "")

        driverCity.setLeftValue(getString(R.string.driver_city))
        driverCity.setRightValue(driverInfoModel.cityName?: "")

        driverPlate.setLeftValue(getString(R.string.driver_plate))
        driverPlate.setRightValue(driverInfoModel.vehicleNumber?: "")

        driverVehicleLicense.setLeftValue(getString(R.string.driver_vehicle_license))
        driverVehicleLicense.setRightValue(driverInfoModel.vehicleDTO?.licenseNumber ?: "")

        driverCarInfo.setLeftValue(getString(R.string.driver_car_info))

        driverCarModel.setLeftValue(getString(R.string.driver_car_model))

        // Car info (brand/type/colour) and car model get right values only when vehicleDTO is
        // present; otherwise those rows keep only their labels.
        driverInfoModel.vehicleDTO
            ?.let {
                driverCarInfo.setRightValue(it.brandName + "/" + it.vehicleType + "/" + it.colourName)
                driverCarModel.setRightValue(it.rideTypeName?: "")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        setHeaderCenterTitle("个人资料")

        mPresenter.getDriverInfo()
        LogAutoHelper.onActivityCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick runs after the activity is gone.
        dismissCodeDialog()
        LogAutoHelper.onActivityDestroy(this)
    }

    override fun openPersonalInfo() {
        // Closes the code dialog before leaving for the personal info screen.
        dismissCodeDialog()
        AppNavigator.openPersonalInfo(this)
    }

    /**
     * The displayed number is the remaining time, countdownSeconds minus elapsed; for example,
     * elapsed 15 gives "45s". API 24 and above use the flags overload, older versions the
     * one-argument form, and both render the same text.
     */
    private fun buildCountdownText(elapsedSeconds: Long): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml("<font color='#3377FF'><b>" + (countdownSeconds - elapsedSeconds) + "s</b></font>后可重新获取", Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml("<font color='#3377FF'><b>" + (countdownSeconds - elapsedSeconds) + "s</b></font>后可重新获取")
        }
    }
}
