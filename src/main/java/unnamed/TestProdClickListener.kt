/*
 * Click listener that opens the activity's select dialog, then reports the click to LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.test.TestProdAppActivity

class TestProdClickListener(val activity: TestProdAppActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.initSelectDialog()
        LogAutoHelper.onClick(v)
    }
}
