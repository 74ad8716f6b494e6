/*
 * Click listener that forwards every click to the wrapped listener, passing the ShadowButton
 * instead of the clicked view.
 */
package unnamed

import android.view.View
import com.evtarix.base.driver.widget.ShadowButton

class ShadowButtonClickProxy(private val button: ShadowButton, private val listener: View.OnClickListener) : View.OnClickListener {

    override fun onClick(v: View?) {

        listener.onClick(button)
    }
}
