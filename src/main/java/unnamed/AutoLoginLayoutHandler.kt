/*
 * Lets a LinearLayout click, delivered as a function argument, open the contact dialog for the
 * held AutoLoginActivity; the layout is unused.
 */
package unnamed

import android.widget.LinearLayout
import com.torrofen.spcar.app.module.login.AutoLoginActivity

class AutoLoginLayoutHandler(private val activity: AutoLoginActivity) : Function1<LinearLayout, Unit> {
    fun onLayoutClick(layout: LinearLayout) {
        ContactServiceDialog.showContactDialog(activity)
    }

    override fun invoke(layout: LinearLayout) {
        onLayoutClick(layout)
    }
}
