/*
 * TextView callback that reloads the wallet activity's data with argument true; the clicked view
 * itself is unused.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

internal class WalletClickHandler internal constructor(private val activity: WalletActivity) :
    Function1<TextView, Unit> {

    fun onTextViewClicked(textView: TextView) {
        activity.loadData(true)
    }

    override fun invoke(p1: TextView) {
        onTextViewClicked(p1)
    }

}
