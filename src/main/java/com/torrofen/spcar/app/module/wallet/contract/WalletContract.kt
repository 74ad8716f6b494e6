/*
 * Declares the wallet presenter contract, bound to an account-bill view: fetch account info,
 * unbind the bank card and load recent bills.
 */
package com.torrofen.spcar.app.module.wallet.contract

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.AccountBillView
import unnamed.AccountRepository

class WalletContract {
    abstract class Presenter(view: AccountBillView, model: AccountRepository) : BasePresenter<AccountBillView, AccountRepository>(view, model) {
        abstract fun fetchAccountInfo()

        abstract fun unbindBankcard()

        abstract fun loadBillList(isRefresh:Boolean)
    }
}
