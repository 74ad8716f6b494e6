/*
 * Declares the presenter contract for the bill list screen: loading a page of bills with month,
 * type, paging and status filters, and showing month and status filter popups anchored to a view.
 */
package com.torrofen.spcar.app.module.wallet.contract

import android.content.Context
import android.view.View
import com.ixdevan.mvp.impl.BasePresenter
import unnamed.BillRepository
import unnamed.BillView

class BillsListContract {
    abstract class Presenter(view: BillView, model: BillRepository) : BasePresenter<BillView, BillRepository>(view, model) {
        abstract fun loadBills(isReferesh:Boolean,month:String?,types:ArrayList<String>?,page:Int?,pageSize:Int?,tradeStatus:Int,queryStatus:Int)
        abstract fun showMonthFilter(anchor: View)
        abstract fun showStatusFilter(context: Context,anchor: View,initStatus:String)
    }
}
