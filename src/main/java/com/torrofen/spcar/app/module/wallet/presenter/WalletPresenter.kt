/*
 * Implements the wallet presenter by turning each repository call into a subscription bound
 * through bindLifecycle(). Each subscription uses a subscriber or callback that holds both this
 * presenter and the view cast to WalletActivity.
 */
package com.torrofen.spcar.app.module.wallet.presenter

import com.torrofen.spcar.app.module.wallet.contract.WalletContract
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity
import unnamed.AccountBillView
import unnamed.AccountRepository
import unnamed.WalletAccountSubscriber
import unnamed.WalletBillSubscriber
import unnamed.UnbindBankcardCallback

class WalletPresenter(view: AccountBillView, model: AccountRepository) : WalletContract.Presenter(view, model) {
    override fun fetchAccountInfo() {
        // Any view other than WalletActivity makes the cast throw, and a null model makes the !!
        // throw.
        val subscriber = WalletAccountSubscriber(this,mView as WalletActivity)
        mModel?.getAccountInfo2()!!.`as`(bindLifecycle()).subscribe(subscriber)
    }

    override fun unbindBankcard() {
        val callback = UnbindBankcardCallback(this, mView as WalletActivity)
        val call = mModel?.unbindBankcard()!!
        call.`as`(bindLifecycle()).subscribe(callback)
    }

    override fun loadBillList(isRefresh: Boolean) {
        val subscriber = WalletBillSubscriber(this,isRefresh, mView as WalletActivity)
        mModel?.getRecentBills()!!.`as`(bindLifecycle()).subscribe(subscriber)
    }
}
