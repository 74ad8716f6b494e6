/*
 * Presents the filtered bill list. loadBills fetches a page from the repository and feeds it to a
 * callback tied to the bill-list activity. Each filter popup is built on its first request, kept
 * in a field and reused on every later call. Showing either popup also reports a load state to the
 * view.
 */
package com.torrofen.spcar.app.module.wallet.presenter

import android.content.Context
import android.view.View
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.wallet.contract.BillsListContract
import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity
import java.text.NumberFormat
import unnamed.AppContext
import unnamed.BasePopupWindow
import unnamed.BillFilterPopup
import unnamed.BillRepository
import unnamed.BillView
import unnamed.BillsListCallback
import unnamed.DatePickerPopup
import kotlin.jvm.internal.Ref.ObjectRef

class BillsListPresenter(view: BillView, model: BillRepository) : BillsListContract.Presenter(view, model) {
    var monthFilterWindow: BasePopupWindow? = null
    var statusFilterWindow: BasePopupWindow?=null
    /**
     * The view must be a WalletBillsListActivity and the model non-null, or the cast or the !!
     * throws before any request is made.
     */
    override fun loadBills(isReferesh: Boolean,month:String?,types:ArrayList<String>?,page:Int?,pageSize:Int?,tradeStatus:Int,queryStatus:Int) {
        val callback = BillsListCallback(this,isReferesh, mView as WalletBillsListActivity,true,true)
        val call = mModel?.getBillList(month,types,page,pageSize,tradeStatus,queryStatus)!!
        call.`as`(bindLifecycle()).subscribe(callback)
    }
    override fun showMonthFilter(anchor: View) {
        if(monthFilterWindow==null){
            // month numbers are shown with two digits
            val nfHolder = ObjectRef<NumberFormat>().also { it.element = NumberFormat.getInstance().also { it.minimumIntegerDigits = 2 } }
            monthFilterWindow=DatePickerPopup(this,nfHolder,AppContext.applicationContext,R.layout.layout_filter_month,-1,-2)
        }
        monthFilterWindow.also {
            it?.showAsDropDown(anchor,0,0)
        }
        // The second argument tells which filter is open: 0 here, 1 from showStatusFilter.
        mView?.setLoadState(true,0)
    }
    override fun showStatusFilter( context: Context, anchor: View,initStatus:String) {
        // initStatus and context are only read when the popup is first built, so later calls reuse
        // it with its original state.
        if(statusFilterWindow==null){
            statusFilterWindow=BillFilterPopup(this,initStatus, context,AppContext.applicationContext,R.layout.layout_filter_status,-1,-2)
        }
        statusFilterWindow.also {
            it?.showAsDropDown(anchor,0,0)
        }
        mView?.setLoadState(true,1)
    }
}
