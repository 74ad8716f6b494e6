/*
 * Contract for picking a bill or opening its details, either by bill object or by bill id.
 */
package unnamed

import com.evtarix.base.driver.bean.BillListBean

/**
 * 账单选中的回调
 */
interface BillSelectCallback {

    /**
     * 账单选中
     */
    fun onBillSelect(bill: BillListBean.BillsBean)

    fun onBillIdSelect(billId: String)

    /**
     * 账单详情
     */
    fun onBillDetail(bill: BillListBean.BillsBean)

    fun onBillIdDetail(billId: String)
}
