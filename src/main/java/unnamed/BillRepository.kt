package unnamed

import com.evtarix.base.driver.bean.BillListBean
import com.ixdevan.app.BaseResponse

import java.util.ArrayList

internal class BillRepository : BaseRequest() {
    /**
     * billId is sent as the userId parameter, and orderId is always null. Null times leave the
     * range open.
     */
    fun getBillList(billId: String?, billType: ArrayList<String>?, startTime: Int?, endTime: Int?, pageSize: Int, page: Int): ApiCall<BaseResponse<BillListBean>> =
            applySchedulers(ServiceLocator.instance.getService(ApiService::class.java).getBillList(
                    userId = billId,
                    billType = billType,
                    startTimestamp = startTime,
                    endTimestamp = endTime,
                    orderId = null,
                    pageSize = pageSize,
                    page = page
            ))
}
