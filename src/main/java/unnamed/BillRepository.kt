/*
 * Fetches one page of bills through ApiService.getBillList, wrapping the Flowable with
 * applySchedulers before returning it.
 */
package unnamed

import com.evtarix.base.driver.bean.BillListBean
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

import java.util.ArrayList

class BillRepository : RequestHelper() {
    /**
     * The arguments are renamed on the way through: billId becomes tradeStatus, startTime becomes
     * year and endTime becomes month. page is passed unchanged as offset and is not multiplied by
     * pageSize, and day is always null.
     */
    fun getBillList(billId: String?, billType: ArrayList<String>?, startTime: Int?, endTime: Int?, pageSize: Int, page: Int): Flowable<BaseResponse<BillListBean>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).getBillList(
                    tradeStatus = billId,
                    billTypes = billType,
                    year = startTime,
                    month = endTime,
                    day = null,
                    limit = pageSize,
                    offset = page
            ))
}
