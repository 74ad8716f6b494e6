/*
 * When an item is selected, dismisses the test activity's select dialog if present and shows the
 * item's contentShow text as a short toast.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.test.TestProdAppActivity

class TestItemClickListener(private val mActivity: TestProdAppActivity) : IosSelectDialogBase.OnItemSelectListener<SelectDialogAdapter.ContentSelectBean> {
    override fun onItemSelected(view: View?, t: SelectDialogAdapter.ContentSelectBean, position: Int) {
        mActivity.selectDialog?.dismiss()
        mActivity.showDzShortToast(t.contentShow)
    }
}
