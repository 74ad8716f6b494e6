/*
 * Maps each bill list item to an adapter view type: a parent bill uses its layout id, and any
 * other item uses its own childType.
 */
package unnamed

import com.evtarix.base.driver.bean.BillListBean
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.BillsChildBean
import com.torrofen.spcar.app.module.bill.adapter.BillListAdapter

class BillItemTypeResolver : BillListAdapter.ViewTypeMapper {
    override fun viewTypeOf(data: Any): Int {
        // An item that is not a BillsBean must be a BillsChildBean, or the cast throws
        // ClassCastException.
        return if (data is BillListBean.BillsBean) R.layout.item_blance_parent else (data as BillsChildBean).childType
    }
}
