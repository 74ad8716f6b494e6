/*
 * Bill-list filter popup: when shown, it fills a single-select tag container with five bill-type
 * tags, pre-selects the one matching billType, and hands tag selection and popup dismissal to
 * listener objects that receive this popup.
 */
package unnamed

import android.content.Context
import android.view.View

import com.evtarix.base.driver.bean.BillListBean
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.wallet.presenter.BillsListPresenter
import com.torrofen.spcar.app.view.FilterTagContainer

/**
 * context is force-unwrapped before reaching BasePopupWindow, so a null context throws here;
 * context2 is only used to build the tag views.
 */
class BillFilterPopup(val presenter: BillsListPresenter, private val billType: String, private val context2: Context, context: Context?, width: Int, height: Int, gravity: Int) : BasePopupWindow(context!!, width, height, gravity) {

    override fun onShow(v: View?) {
        presenter.mView?.hideLoadingState()
        v?.findViewById<FilterTagContainer>(R.id.tagContainer)?.let {
            it.setIsSingleSelect(true)
            // At most one of these flags is true; a billType matching none of the constants leaves
            // every tag unselected.
            val selectAll = billType == BillListBean.BILLTYPE_ALL
            val selectIncome = billType == BillListBean.BILLTYPE_INCOME
            val selectWithdrawal = billType == BillListBean.BILLTYPE_WITHDRAWAL
            val selectReward = billType == BillListBean.BILLTYPE_REWARD
            val selectReduce = billType == BillListBean.BILLTYPE_REDUCE
            // Tags carry ids 1 to 5 in display order, all in the "filter" group.
            it.addTag(context2, mContext!!.getString(R.string.bill_type_all), 1, selectAll, "filter")
            it.addTag(context2, mContext!!.getString(R.string.bill_type_income), 2, selectIncome, "filter")
            it.addTag(context2, mContext!!.getString(R.string.bill_type_withdrawal), 3, selectWithdrawal, "filter")
            it.addTag(context2, mContext!!.getString(R.string.bill_type_reward), 4, selectReward, "filter")
            it.addTag(context2, mContext!!.getString(R.string.bill_type_reduce), 5, selectReduce, "filter")
            it.setOnSelectedListener(BillsTagFilterListener(this))
        }
        getPopupWindow()?.setOnDismissListener(BillsFilterDismissListener(this))
    }
}
