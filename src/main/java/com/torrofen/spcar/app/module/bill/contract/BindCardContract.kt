/*
 * Declares the bind-card presenter, a BasePresenter over ErrorView and BankCardRepository whose
 * subclasses implement bindCard with a card number and bank name.
 */
package com.torrofen.spcar.app.module.bill.contract

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.BankCardRepository
import unnamed.ErrorView

interface BindCardContract {
    abstract class Presenter(view: ErrorView, model: BankCardRepository) :
        BasePresenter<ErrorView, BankCardRepository>(view, model) {
        abstract fun bindCard(cardNo: String, bankName: String)
    }
}
