/*
 * Turns the bill tag filter's selection into a message, then closes the popup.
 */
package unnamed

import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.FilterTagContainer

class BillsTagFilterListener(val fragment: BillFilterPopup) : FilterTagContainer.OnSelectedListener {
    override fun onSelected(tags: HashMap<Int, String>) {
        // The map is a HashMap, so when several tags are chosen its iteration order decides which
        // value counts as first.
        if (!tags.isEmpty()) {
            fragment.presenter.mView?.showMessage(tags.values.first())
        } else {
            // An empty selection shows the "all bill types" string.
            fragment.presenter.mView?.showMessage(fragment.mContext!!.getString(R.string.bill_type_all))
        }
        // The popup closes whether or not a tag was chosen.
        fragment.dismiss()
    }
}
