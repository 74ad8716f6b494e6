/*
 * Shows a driver's withdrawable balance and bound bank card, and runs a withdrawal confirmed by a
 * four-digit verification code in a bottom dialog. The presenter is asked for the balance, and its
 * result arrives in showWithdrawalInfo, which fills the page and sets canCommit. The next button
 * opens the code dialog only while canCommit is true. The code typed there is kept in verifyCode
 * and sent with availableAmount on confirm. The presenter then drives the dialog through
 * callbacks: setSubmitEnabled starts the resend countdown, showErrorMessage shows an error text,
 * and finishPage swaps in the success dialog. The dialog callbacks reach views through the single
 * dialog field, so they act on whichever dialog was shown last.
 */
package com.torrofen.spcar.app.module.bill.ui

import io.reactivex.android.schedulers.AndroidSchedulers
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evtarix.base.driver.bean.WithDrawalInfoBean
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.bill.contract.WithdrawContract
import com.torrofen.spcar.app.module.bill.presenter.WithdrawPresenter
import com.torrofen.spcar.app.view.CodeView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_withdraw.*
import io.reactivex.Flowable
import unnamed.BankLogoMapper
import unnamed.BottomDialog
import unnamed.CountdownObserver
import unnamed.DriverSession
import unnamed.KeyboardHelper
import unnamed.NumberUtils
import unnamed.PhoneFormatter
import io.reactivex.disposables.Disposable
import unnamed.WithdrawView
import unnamed.WithdrawalRepository
import unnamed.setOnSimpleClickListener
import unnamed.drawable

class WithdrawActivity : BaseTitleBarMVPActivity<WithdrawContract.Presenter>(), WithdrawView {

    companion object {
        /**
         * Divisor for formatAmount. A monthly quota of 3_000_000 shows as "3" followed by the
         * R.string.W suffix. Integer division drops any remainder, so 2_500_000 shows "2".
         */
        const val amountUnit = 1_000_000
        /**
         * Length of the resend countdown, and the base from which buildCountdownText subtracts
         * each tick.
         */
        const val countdownSeconds = 60L
    }

    private var dialog: BottomDialog? = null
    /**
     * Last balance from bindWithdrawInfo. It is the amount passed to both the code request and the
     * withdrawal, so the user never enters an amount.
     */
    private var availableAmount = 0
    /**
     * Latest text reported by the CodeView. It is not cleared when a new dialog opens, so it keeps
     * the previous entry until the code view changes again.
     */
    private var verifyCode = ""
    /**
     * Gate for the next button, set only in bindWithdrawInfo. It stays false until the first
     * balance arrives.
     */
    var canCommit = false

    /**
     * Held so that a restarted countdown or page teardown can dispose the running interval.
     */
    private var countdownSubscription: Disposable? = null

    override fun onInitData() {
        mPresenter.loadBalance()
    }

    override fun createPresenter(): WithdrawContract.Presenter = WithdrawPresenter(this, WithdrawalRepository())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderLeftSubTitle(getString(R.string.apply_withdraw))
        setContentView(R.layout.activity_withdraw)
        bindNextClick()
        mPresenter.loadBalance()

        LogAutoHelper.onActivityCreate(this)
    }

    /**
     * The click is ignored rather than the button being disabled; the gray background set in
     * bindWithdrawInfo is only a visual cue.
     */
    private fun bindNextClick() {
        sbtn_next.setOnSimpleClickListener {
            if (canCommit) showCodeDialog()
        }
    }

    fun bindWithdrawInfo(withDrawalInfo: WithDrawalInfoBean) {
        imgv_banc_icon.setImageDrawable(this.drawable(BankLogoMapper.getBankLogoRes(withDrawalInfo.bankAccountInfo?.bankNumber)))
        tv_bank_name.text = withDrawalInfo.bankAccountInfo?.bankName
        // A null bank info or card number becomes empty, and the masked number is then left unset.
        // For example, "6222020012345678" has lastIndex 15, so substring(12, 16) gives "****
        // 5678".
        val number = withDrawalInfo.bankAccountInfo?.cardNumber ?: ""
        if (number.isNotEmpty() && number.length > 4) {
            // only the last four digits of the card are shown
            tv_bank_num.text = "**** " + number.substring(number.lastIndex - 3, number.lastIndex + 1)
        }

        availableAmount = withDrawalInfo.availableAmount

        tv_can_withdraw_money.text = "¥ " + NumberUtils.formatCents(availableAmount)

        // Submission is blocked when either the remaining monthly quota or the available
        // amount is zero. Only when both are non-zero does the next button stay enabled.
        if (withDrawalInfo.monthLeftQuota == 0 || withDrawalInfo.availableAmount == 0) {
            // A zero quota takes precedence in the tip text. A zero balance with quota left shows
            // the ordinary can-withdraw label, only dimmed.
            tv_can_withdraw_money_tips.setText(if (withDrawalInfo.monthLeftQuota == 0) R.string.none_withdraw_limit else R.string.can_withdraw_money)
            tv_can_withdraw_money.alpha = 0.8f
            // The blocked branch shows only the quota, while the else branch also fills in the
            // service fee formatted by NumberUtils.formatCents.
            tv_withdraw_fee.text = String.format(getString(R.string.withdraw_limit_tip), formatAmount(withDrawalInfo.monthQuota))
            sbtn_next.setBtnBackground(R.drawable.bg_button_gray)
            sbtn_next.setShadowImg(R.drawable.shadow_big_gray)
            canCommit = false
        } else {
            tv_can_withdraw_money_tips.setText(R.string.can_withdraw_money)
            tv_can_withdraw_money.alpha = 1f
            tv_withdraw_fee.text = String.format(getString(R.string.withdraw_limit_tip_and_fee)
                    , formatAmount(withDrawalInfo.monthQuota), NumberUtils.formatCents(withDrawalInfo.serviceFee))
            sbtn_next.setBtnBackground(R.drawable.btn_ripple)
            sbtn_next.setShadowImg(R.drawable.shadow_big_blue)
            canCommit = true
        }
    }

    private fun formatAmount(amount: Int): String {
        return (amount / amountUnit).toString() + getString(R.string.W)
    }

    /**
     * Any open dialog is cancelled first, so calling this again (as setSubmitEnabled(false) does)
     * replaces the dialog with a fresh code view.
     */
    fun showCodeDialog() {
        dismissDialog()
        val codeDialog = BottomDialog(this, false).inflateCustomView(R.layout.layout_withdraw_get_code_dialog)
                .setDialogClickListener(R.id.tv_get_code_again, { _ ->
                    dialog?.findViewById<TextView>(R.id.tv_code_error)?.visibility = View.INVISIBLE
                    // Hides the previous error, then asks the presenter again with the same
                    // availableAmount.
                    mPresenter.onSelectChanged(availableAmount, true)
                })
                .setDialogClickListener(R.id.imgv_close, { tempDialog ->
                    tempDialog.cancel()
                })
                .setDialogClickListener(R.id.sbtn_confirm, { _ ->
                    if (verifyCode.length < 4) return@setDialogClickListener
                    // Only reached when all four code digits have been entered. Shorter input
                    // is ignored silently.
                    mPresenter.withdraw(availableAmount, verifyCode)
                })
                .showDialog()

        (codeDialog.findView(R.id.tv_send_code_to_phone) as TextView).text =
                getString(R.string.send_code_to_phone, PhoneFormatter.maskMobile(DriverSession.getInstance.phone))

        (codeDialog.findView(R.id.code_view) as CodeView).onCodeChangeListener = CodeView.OnCodeChangeListener {
            // Typing a digit clears any error shown by showErrorMessage.
            dialog?.findViewById<TextView?>(R.id.tv_code_error)?.visibility =
                    View.INVISIBLE
            verifyCode = it
        }

        // Opens the soft keyboard on the first digit field so entry can start at once.
        KeyboardHelper.showKeyboard(codeDialog.findView(R.id.et_number_1) as EditText)
        // Stored last. The listeners above read the field only when they fire, and by then it
        // points at this dialog.
        dialog = codeDialog
    }

    /**
     * Closing this dialog also finishes the activity, so a successful withdrawal ends the page.
     */
    private fun showSuccessDialog() {
        dismissDialog()
        dialog = BottomDialog(this, false).inflateCustomView(R.layout.layout_withdraw_success_dialog)
                .setDialogClickListener(R.id.tv_cancel, {
                    it.cancel()
                    finish()
                })
                .showDialog()
    }

    private fun startCountdown() {
        // Disposing the earlier subscription first keeps two timers from writing to the same
        // label.
        cancelCountdown()
        // Emits 1 through 60, once a second, on the main thread, with the first value at once. The
        // label counts from 59s down to 0s, and then onCountdownComplete re-enables resending.
        countdownSubscription = Flowable.intervalRange(1L, countdownSeconds, 0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(object : CountdownObserver() {
                    override fun onCountdown(value: Long) {
                        dialog?.findViewById<TextView>(R.id.tv_get_code_again)?.text =
                                buildCountdownText(value)
                        dialog?.findViewById<TextView>(R.id.tv_get_code_again)?.isEnabled = false
                    }

                    override fun onCountdownComplete() {
                        dialog?.findViewById<TextView>(R.id.tv_get_code_again)?.setText(R.string.get_code_again)
                        dialog?.findViewById<TextView>(R.id.tv_get_code_again)?.isEnabled = true
                    }
                })
    }

    /**
     * Puts 60 minus the tick, bold and coloured, before the fixed text. The overload that takes a
     * flag is used from API 24, and the older one below it.
     */
    private fun buildCountdownText(value: Long): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml("<font color='#3377FF'><b>${countdownSeconds - value}s</b></font>后可重新获取", Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml("<font color='#3377FF'><b>${countdownSeconds - value}s</b></font>后可重新获取")
        }
    }

    private fun cancelCountdown() {
        countdownSubscription?.dispose()
    }

    /**
     * Either way a new countdown starts. When the argument is false, the code dialog is rebuilt
     * first, so the countdown writes into the new dialog.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        if (!enabled) showCodeDialog()
        startCountdown()
    }

    /**
     * Needs the dialog field to be set. The error stays until the user types or taps resend.
     */
    override fun showErrorMessage(error: String) {
        (dialog!!.findView(R.id.tv_code_error) as TextView).visibility = View.VISIBLE
        (dialog!!.findView(R.id.tv_code_error) as TextView).text = error
    }

    override fun showWithdrawalInfo(withDrawalInfo: WithDrawalInfoBean) {
        setNetErrorEnable(false)
        setSysErrorEnable(false)

        bindWithdrawInfo(withDrawalInfo)
    }

    override fun showSysError() {
        setSysErrorEnable(true)
    }

    override fun showWithdrawFailed() {
        this.setNetErrorEnable(true)
    }

    /**
     * Only true is handled: it resets the resend label to its idle, enabled state, as happens when
     * a countdown ends.
     */
    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            (dialog!!.findView(R.id.tv_get_code_again) as TextView).text = getString(R.string.get_code_again)
            (dialog!!.findView(R.id.tv_get_code_again) as TextView).isEnabled = true
        }
    }

    override fun hideLoading() {
    }

    /**
     * Stops the countdown before replacing the code dialog with the success one.
     */
    override fun finishPage() {
        cancelCountdown()
        showSuccessDialog()
    }

    private fun dismissDialog() {
        dialog?.cancel()
    }

    /**
     * The dialog and the timer are released before super, so no tick updates views of a destroyed
     * page.
     */
    override fun onDestroy() {
        dismissDialog()
        cancelCountdown()
        super.onDestroy()

        LogAutoHelper.onActivityDestroy(this)
    }
}
