/*
 * Presenter for the bind-card screen that sends a card number to the repository, either as a query
 * or as a bind or change request. Each call wraps the view, cast to BindCardActivity, in a
 * callback. It then passes the repository stream through bindLifecycle() before subscribing that
 * callback.
 */
package com.torrofen.spcar.app.module.bill.presenter

import com.torrofen.spcar.app.module.bill.contract.BindCardContract
import com.torrofen.spcar.app.module.bill.ui.BindCardActivity
import unnamed.BankCardRepository
import unnamed.BindCardCallback
import unnamed.BindCardClickCallback
import unnamed.ErrorView

/**
- @Description:绑定银行卡p层
 */
class BindCardPresenter(view: ErrorView, model: BankCardRepository) : BindCardContract.Presenter(view, model) {


    companion object {
        internal val ERRORCODE_40010 = "40010"
        internal val ERRORCODE_40017 = "40017"
    }

    /**
     * Only queries the card number; the callback is given this presenter, the action and the
     * number as well as the view.
     */
    override fun bindCard(action: String, bankCardNum: String) {
        val callback = BindCardCallback(this, action, bankCardNum, mView as BindCardActivity, false)
        // If mModel is null, the safe call yields null and `!!` throws a NullPointerException
        // before any request is made.
        mModel?.queryBankCard(bankCardNum)!!
                .`as`(bindLifecycle())
                .subscribe(callback)
    }

    /**
     * 发起绑卡请求
     * bankCardNum : 银行卡号
     * submitBindCard : 提交绑卡
     */
    fun submitBindCard(action: String, bankCardNum: String) {
        // The cast throws ClassCastException if the presenter was built with any ErrorView other
        // than BindCardActivity.
        val callback = BindCardClickCallback(this, mView as BindCardActivity)
        mModel?.operateBankCard(action, bankCardNum)!!
                .`as`(bindLifecycle())
                .subscribe(callback)
    }

}
