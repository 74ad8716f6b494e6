package unnamed

import android.view.View
import com.torrofen.spcar.app.test.TestProdAppActivity

class TestItemClickListener(private val mActivity: TestProdAppActivity) : SelectAdapter.OnItemClickListener<SelectContent.ContentSelectBean> {
    /**
     * Closes the selection dialog first, then toasts the chosen item's display text.
     */
    override fun onItemClick(view: View, t: SelectContent.ContentSelectBean, position: Int) {
        mActivity.selectDialog?.dismiss()
        ToastUtil.showDzShortToast(mActivity, t.contentShow)
    }
}
