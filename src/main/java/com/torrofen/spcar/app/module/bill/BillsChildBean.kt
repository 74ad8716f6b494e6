/*
 * Holds one child row shown under an expanded bill; childType defaults to the remark layout id,
 * the same kind of value the adapter uses as a view type.
 */
package com.torrofen.spcar.app.module.bill

import androidx.annotation.Keep
import com.evtarix.base.driver.bean.BillListBean
import com.torrofen.spcar.app.R

@Keep
data class BillsChildBean(
    var childType: Int = R.layout.item_blance_remark
) {
    var orderCharge: BillListBean.BillsBean.OrderChargeBean? = null
    var type: String = ""
    var remark: String? = null
    var orderId: String? = null
}
