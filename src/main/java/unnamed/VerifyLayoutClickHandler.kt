/*
 * Function adapter that passes a LinearLayout click to VerifyFragment's static goBackFromListener
 * for the held fragment; the layout is ignored.
 */
package unnamed

import android.widget.LinearLayout
import com.torrofen.spcar.app.fragemnt.VerifyFragment

class VerifyLayoutClickHandler(private val fragment: VerifyFragment) : Function1<LinearLayout, Unit> {
    fun onLayoutClick(layout: LinearLayout) {
        VerifyFragment.goBackFromListener(fragment)
    }

    override fun invoke(layout: LinearLayout) {
        onLayoutClick(layout)
    }
}
