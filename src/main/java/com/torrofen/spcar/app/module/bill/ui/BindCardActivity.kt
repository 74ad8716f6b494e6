/*
 * Screen where the driver enters a bank card number to bind a card or change an existing one.
 * onCreate reads the action from the intent, picks the title, then fills the tips and driver name
 * before attaching the listeners and showing the keyboard. The presenter reports back through
 * ErrorView: showError puts the message under the card field, and hideLoading opens a bottom
 * success dialog that dismissSuccessDialog cancels.
 */
package com.torrofen.spcar.app.module.bill.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import com.evtarix.base.driver.model.request.BindBankCardRequest
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.bill.contract.BindCardContract
import com.torrofen.spcar.app.module.bill.presenter.BindCardPresenter
import kotlinx.android.synthetic.main.activity_bind_card.*
import unnamed.BankCardRepository
import unnamed.BindCardClickAction
import unnamed.BindCardClickListener
import unnamed.BindCardLayoutListener
import unnamed.BottomDialog
import unnamed.CardNumberWatcher
import unnamed.DriverSession
import unnamed.ErrorView
import unnamed.GoWithdrawClickListener
import unnamed.KeyboardHelper
import unnamed.setOnSimpleClickListener
import unnamed.color

/**
- @Description: 绑卡界面
 */
class BindCardActivity : BaseTitleBarMVPActivity<BindCardContract.Presenter>(), ErrorView {

    private var dialog: BottomDialog? = null

    /**
     * Starts as Bind, but onCreate overwrites it whenever extras exist, so a missing key leaves it
     * null.
     */
    var bindCardAction: String? = BindBankCardRequest.Bind

    companion object Navigator {
        val EXTRA_BINDCARD_ACTION = "extra_bindcard_action"

        fun start(context: Context, action: String) {
            val intent = Intent(context, BindCardActivity::class.java)
            val params = Bundle()
            params.putString(EXTRA_BINDCARD_ACTION, action)
            intent.putExtras(params)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_card)
        val extras = intent.extras
        if (extras != null) {
            bindCardAction = extras.getString(EXTRA_BINDCARD_ACTION)
        }
        // Any value other than Bind, including null, selects the change-card title.
        val rsgId = if (TextUtils.equals(bindCardAction, BindBankCardRequest.Bind)) {
            R.string.title_bind_card
        } else {
            R.string.title_exchange_card
        }
        setHeaderLeftSubTitle(getString(rsgId))
        initTips()
        LogAutoHelper.onActivityCreate(this)
    }

    override fun showError(error: String) {
        tv_card_num_error.visibility = View.VISIBLE
        tv_card_num_error.text = error
    }

    /**
     * Here the hideLoading signal means the bind succeeded, and each call builds a new dialog that
     * replaces the one held in dialog.
     */
    override fun hideLoading() {
        showSuccessDialog()
    }

    override fun createPresenter(): BindCardContract.Presenter = BindCardPresenter(this, BankCardRepository())

    private fun showSuccessDialog() {
        // The cancel and go-withdraw buttons each get a listener that holds this activity.
        dialog = BottomDialog(this)
                .inflateCustomView(R.layout.layout_bind_card_success_dialog)
                .setDialogClickListener(R.id.tv_cancel, BindCardClickListener(this))
                .setDialogClickListener(R.id.sbtn_go_withdraw, GoWithdrawClickListener(this))
                .showDialog()
    }

    /**
     * 初始化tips
     */
    private fun initTips() {
        var tip1 = getString(R.string.bind_card_tips1_no_fee)
        var ss = SpannableString(tip1)
        val allLen = ss.length
        // The text must be at least five characters long, or the negative end index makes setSpan
        // throw. For a length of 20, indices 0 to 14 get the grey colour and 16 to 19 the remind
        // colour, while index 15 keeps the default colour.
        ss.setSpan(ForegroundColorSpan(this.color(R.color.color_60black)),
                0, allLen - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(this.color(R.color.color_remind)),
                allLen - 4, allLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv_tips1_no_fee.text = ss

        // If there is no driver profile, the name is null and the field shows empty.
        tv_user.text = DriverSession.getInstance.driverProfile?.name
        // The listeners, and with them the keyboard, are set up only after the tips and name are
        // filled.
        initListeners()
    }

    /**
     * 初始化监听
     */
    private fun initListeners() {
        sbtn_commit.setOnSimpleClickListener(block = BindCardClickAction(this))
        et_card_num.addTextChangedListener(CardNumberWatcher(this))
        //观察键盘对布局的影响
        et_card_num.viewTreeObserver.addOnGlobalLayoutListener(BindCardLayoutListener(this))
        //显示键盘
        KeyboardHelper.showKeyboard(et_card_num)
    }

    /**
     * 解除提示框
     */
    fun dismissSuccessDialog() {
        // Does nothing if the success dialog was never shown.
        dialog?.cancel()
    }

}
