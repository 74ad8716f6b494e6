/*
 * Shows the wallet: the balance, the incoming amount, the bound bank card and recent bills held in
 * a child BillListFragment. onCreate sets up titles, click listeners and the fragment, and each
 * onResume asks the presenter for account info and a refreshed bill list. The presenter answers
 * through the AccountBillView methods, which update the layout's synthetic views. Bank-card
 * actions go through a bottom menu and an unbind confirmation dialog.
 */
package com.torrofen.spcar.app.module.wallet.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import com.evtarix.base.driver.bean.AccountInfoBean
import com.evtarix.base.driver.bean.BillListBean
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.bill.ui.BillListFragment
import com.torrofen.spcar.app.module.wallet.contract.WalletContract
import com.torrofen.spcar.app.module.wallet.presenter.WalletPresenter
import kotlinx.android.synthetic.main.activity_wallet.*
import unnamed.AccountBillView
import unnamed.AccountRepository
import unnamed.AppNavigator
import unnamed.BankCardItemClickListener
import unnamed.BottomSelectDialog
import unnamed.DialogHolder
import unnamed.LogDialogClickListener
import kotlin.jvm.internal.Ref.ObjectRef
import unnamed.NumberUtils
import unnamed.ResetClickHandler
import unnamed.SelectDialogAdapter
import unnamed.WalletBindCardAction
import unnamed.WalletClickHandler
import unnamed.WalletDialogClickListener
import unnamed.WalletPageLambda
import unnamed.WalletRefreshListener
import unnamed.WalletTextClickAction
import unnamed.WalletTradeIngClickHandler
import unnamed.WithdrawClickAction
import unnamed.setOnSimpleClickListener
import unnamed.showDzShortToast
import unnamed.color

class WalletActivity : BaseTitleBarMVPActivity<WalletContract.Presenter>(), AccountBillView {
    /**
     * Last account info received, set by showAccountInfo and null until the first response.
     */
    var mAccountInfo: AccountInfoBean? = null
    /**
     * Bills gathered from refreshed responses, cleared by loadData(true) and appended in
     * showBillList.
     */
    var mData: ArrayList<BillListBean.BillsBean> = ArrayList()
    /**
     * Assigned in onCreate, before onResume starts any request whose callback reaches it.
     */
    lateinit var mBillListFragment:BillListFragment
    override fun createPresenter(): WalletContract.Presenter {
        return WalletPresenter(this, AccountRepository())
    }

    /**
     * A null bills list leaves both the empty view and the fragment untouched.
     */
    private fun setBillList(billList: BillListBean) {
        val showBillList= ArrayList<Any>()
        val billLists = billList.bills
        if (billLists != null) {
            for (i in billLists.indices) {
                val bills = billLists[i]
                // Overwrites each bill's ID with its position, so the IDs run 0, 1, 2 within this
                // response.
                bills.ID = i
                showBillList.add(bills)
            }
            // An empty but non-null list shows the no-data layout on a white background, with its
            // action button.
            if (showBillList.isEmpty()) {
                include_none_data.visibility = View.VISIBLE
                include_none_data.setBackgroundColor(context.color(R.color.color_white))
                tv_wallet_none_data_handle.visibility = View.VISIBLE
                tv_wallet_none_data.text = getString(R.string.not_available)
            } else {
                include_none_data.visibility = View.GONE
            }
            mBillListFragment.setBillList(showBillList)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setView(accountInfo: AccountInfoBean) {
        // The withdraw button appears only when the available balance is positive.
        if (accountInfo.availableAmount > 0) {
            tv_wallet_withdraw.visibility = View.VISIBLE
        } else {
            tv_wallet_withdraw.visibility = View.GONE
        }
        tv_wallet_amout_availableprice.text = NumberUtils.formatCents(accountInfo.availableAmount)
        // A zero or negative incoming amount hides the view with INVISIBLE, which keeps its layout
        // space.
        if (accountInfo.comingAmount > 0) {
            tv_wallet_amout_comingprice.visibility = View.VISIBLE
            tv_wallet_amout_comingprice.text = formatComingAmount(NumberUtils.formatCents(accountInfo.comingAmount))
        } else {
            tv_wallet_amout_comingprice.visibility = View.INVISIBLE
        }
        tv_wallet_amout_comingprice.text = formatComingAmount(NumberUtils.formatCents(accountInfo.comingAmount))
        tv_wallet_amout_comingprice.setOnSimpleClickListener(block = WalletTradeIngClickHandler(this))
        val bankAccountInfo = accountInfo.bankAccountInfo
        if (bankAccountInfo != null) {
            tv_wallet_bankName.text = bankAccountInfo.bankName
            tv_bank_num.visibility = View.VISIBLE
            var cardNumber = bankAccountInfo.cardNumber
            // A missing card number becomes empty so the length check can run. With four or fewer
            // characters the text is not set and keeps whatever it showed before; a number ending
            // in 5678 shows as "**** 5678".
            if (cardNumber == null) cardNumber = ""
            // only the last four digits of the card are shown
            if (cardNumber.isNotEmpty() && cardNumber.length > 4) tv_bank_num.text =
                    "**** " + cardNumber.substring(cardNumber.lastIndex - 3, cardNumber.lastIndex + 1)
        } else {
            // With no bound card, the row offers binding instead and hides the number.
            tv_wallet_bankName.text = getString(R.string.title_bind_card)
            tv_bank_num.visibility = View.GONE
        }
    }

    /**
     * Resets the balance to its default text and shows the card row as unbound.
     */
    override fun showEmpty() {
        tv_wallet_amout_availableprice.text = getString(R.string.wallet_availableAmount_default)
        tv_wallet_bankName.text = getString(R.string.title_bind_card)
        tv_bank_num.visibility = View.GONE
        tv_wallet_withdraw.visibility = View.GONE
    }



    override fun showUnbindSuccess() {
        this.showDzShortToast(getString(R.string.unbind_card_success))
    }
    /**
     * Only true has an effect, showing the network error layout; false leaves it as it is.
     */
    override fun setRefreshing(refresh: Boolean) {
        if (refresh) {
            include_wallet_net_error.visibility = View.VISIBLE
        }
    }

    /**
     * Only true has an effect, showing the system error layout.
     */
    override fun setEmptyState(empty: Boolean) {
        if (empty) {
            include_wallet_sys_error.visibility = View.VISIBLE
        }
    }

    /**
     * True ends the pull-to-refresh state; false does nothing.
     */
    override fun showLoading(loading: Boolean) {
        if (loading) {
            dzRefreshLayout.finishRefresh()
        }
    }

    override fun onPageShown() {
        AppNavigator.openWithdrawalInstruction(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderLeftSubTitle(getString(R.string.title_wallet))
        setHeaderRightHeadTitle(getString(R.string.title_withdraw_rule))
        // The content view is set before initListeners and the fragment transaction, because both
        // reach views in activity_wallet.
        setContentView(R.layout.activity_wallet)
        initListeners()
        mBillListFragment= BillListFragment()
        // The fragment goes into mFlWalletList, and setBillList writes to this same instance.
        supportFragmentManager.beginTransaction().replace(R.id.mFlWalletList,mBillListFragment).commit()
        LogAutoHelper.onActivityCreate(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the balance and bills reload each time it becomes
        // visible.
        mPresenter.fetchAccountInfo()
        loadData(true)
        LogAutoHelper.onActivityResume(this)
    }

    /**
     * Builds styled text with a fixed label before the amount, each in its own font color. API 24
     * and up uses the overload with flags; older releases use the one-argument form.
     */
    fun formatComingAmount(amount: String):Spanned {
        return if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            Html.fromHtml("<font color='#CCFFFFFF'>入账中</font> <font color='#FFFFFF'>$amount</font>",Html.FROM_HTML_MODE_LEGACY)
        }else{
            Html.fromHtml("<font color='#CCFFFFFF'>入账中</font> <font color='#FFFFFF'>$amount</font>")
        }
    }

    fun initListeners(){
        rl_bankCard.setOnSimpleClickListener(block = WalletBindCardAction(this))
        tv_wallet_withdraw.setOnSimpleClickListener(block = WithdrawClickAction(this))
        tv_more.setOnSimpleClickListener(block = WalletPageLambda(this))
        tv_wallet_none_data_handle.setOnSimpleClickListener(block = ResetClickHandler)
        tv_wallet_net_again_load.setOnSimpleClickListener(block = WalletTextClickAction(this))
        tv_wallet_sys_again_load.setOnSimpleClickListener(block = WalletClickHandler(this))
        dzRefreshLayout.setOnRefreshListener(WalletRefreshListener(this))
        // Only pull-to-refresh is active here, since load-more is switched off.
        dzRefreshLayout.setEnableLoadMore(false)
    }

    /**
     * Stores the info before rendering so later actions can read mAccountInfo.
     */
    public override fun showAccountInfo(accountInfo: AccountInfoBean) {
        mAccountInfo = accountInfo
        setView(accountInfo)
    }

    public override fun showBillList(refresh: Boolean, billListBean: BillListBean) {
        // Only a refresh ends the refresh indicator, hides both error layouts and appends to
        // mData. Bills must be non-null here, or the !! throws.
        if (refresh) {
            dzRefreshLayout.finishRefresh()
            include_wallet_net_error.visibility = View.GONE
            include_wallet_sys_error.visibility = View.GONE
            mData.addAll(billListBean.bills!!)
        }
        // The fragment gets only this response's bills, not the gathered mData.
        setBillList(billListBean)
    }

    fun loadData( refresh: Boolean) {
        if (refresh) {
            // Clearing first keeps mData from holding duplicates when showBillList appends the
            // refreshed page.
            mData.clear()
        }
        mPresenter.loadBillList(refresh)
    }
    fun showBankCardMenu() {
        // The holder exists before the dialog, so the item listener, made inside the builder
        // chain, can read the dialog once show() returns it and it is assigned.
        val selectHolder = ObjectRef<BottomSelectDialog?>().also {
            it.element=null
        }
        var selectBean: ArrayList<SelectDialogAdapter.ContentSelectBean> = ArrayList()
        // Items are added in this order: change card, then unbind.
        val selectBean1 = SelectDialogAdapter.ContentSelectBean(getString(R.string.exchange_bankcard))
        selectBean.add(selectBean1)
        val selectBean2 = SelectDialogAdapter.ContentSelectBean(getString(R.string.unbind_bankcard))
        selectBean.add(selectBean2)
        selectHolder.element=BottomSelectDialog.Builder(this)
                .setAdapter(SelectDialogAdapter(selectBean))
                .setIosSelectDialogListener(BankCardItemClickListener(this,selectHolder))
                .show()
    }
    /**
     * Asks for confirmation before unbinding. Cancel goes to LogDialogClickListener, and confirm
     * goes to a listener holding this activity.
     */
    fun showUnbindDialog() {
        val dialogHolder=DialogHolder.ListenerHolder(this)
        dialogHolder.setTitle(getString(R.string.unbind))
        dialogHolder.setSubTitle(getString(R.string.unbind_result))
        dialogHolder.setNegativeButton(getString(R.string.cancel), LogDialogClickListener)
        dialogHolder.setPositiveButton(getString(R.string.go_on_unbind), WalletDialogClickListener(this))
        dialogHolder.show()
    }
}
