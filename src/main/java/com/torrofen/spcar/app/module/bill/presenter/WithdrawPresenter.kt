/*
 * Presenter for withdrawals that loads withdrawal info, requests the status of a selected option
 * and submits a withdrawal code for that option. All three calls share one pattern: build a
 * callback around the view cast to WithdrawActivity, then pass the repository stream through
 * bindLifecycle() and subscribe. Each call throws if mModel is null or the view is not a
 * WithdrawActivity.
 */
package com.torrofen.spcar.app.module.bill.presenter

import com.torrofen.spcar.app.module.bill.contract.WithdrawContract
import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity
import unnamed.WithdrawAllCallback
import unnamed.WithdrawCallback
import unnamed.WithdrawSubmitCallback
import unnamed.WithdrawView
import unnamed.WithdrawalRepository

/**
- @Description: 提现业务       请求提现信息 , 改变提现状态 , 提交提现请求!
 */
class WithdrawPresenter(view: WithdrawView, model: WithdrawalRepository) : WithdrawContract.Presenter(view, model) {

    override fun loadBalance() {
        val callback = WithdrawCallback(this, mView as WithdrawActivity)
        mModel?.requestWithdrawalInfo()!!
                .`as`(bindLifecycle())
                .subscribe(callback)
    }

    /**
     * Error codes are held as strings and are visible only within this module.
     */
    companion object {
        internal val ERROR_WITHDRAWAL_40000 = "40000"
        internal val ERROR_WITHDRAWAL_40001 = "40001"
        internal val ERROR_WITHDRAWAL_40002 = "40002"

    }

    /**
     * 当选择框改变时
     */
    override fun onSelectChanged(select: Int, checkStatus: Boolean) {
        //checkStatus 表示是否选中
        val callback = WithdrawAllCallback(this, checkStatus, mView as WithdrawActivity)
        // checkStatus is not sent with the request; it travels only to the callback, together with
        // the result for `select`.
        mModel?.requestWithdrawalStatus(select)!!.`as`(bindLifecycle())
                .subscribe(callback)
    }

    /**
     * 在提现窗口提交提现请求
     */
    override fun withdraw(select: Int, code: String) {
        // The `!!` turns a null mModel into a NullPointerException instead of silently skipping
        // the submit.
        val callback = WithdrawSubmitCallback(this, mView as WithdrawActivity, false)
        mModel?.submitWithdrawalCode(select, code)!!.
                `as`(bindLifecycle())
                .subscribe(callback)
    }
}
