/*
 * Declares the withdrawal presenter contract, an abstract BasePresenter over WithdrawView and
 * WithdrawalRepository. Subclasses implement withdrawing to an account with a payment password,
 * reacting to bank card selection changes and reloading the balance.
 */
package com.torrofen.spcar.app.module.bill.contract

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.WithdrawView
import unnamed.WithdrawalRepository

interface WithdrawContract {
    abstract class Presenter(
        view: WithdrawView,
        model: WithdrawalRepository
    ) : BasePresenter<WithdrawView, WithdrawalRepository>(
        view,
        model
    ) {
        /**
         * Withdraw funds.
         */
        abstract fun withdraw(
            accountId: Int,
            paymentPassword: String
        )

        /**
         * Handle account selection changes.
         */
        abstract fun onSelectChanged(
            bankCardId: Int,
            isSelected: Boolean
        )

        /**
         * Refresh the available balance.
         */
        abstract fun loadBalance()
    }
}
