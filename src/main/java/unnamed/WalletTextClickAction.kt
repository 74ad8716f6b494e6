/*
 * Click handler that reloads the wallet activity's data through loadData(true); the clicked
 * TextView is ignored.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

class WalletTextClickAction(val context: WalletActivity) : Function1<TextView, Unit> {

    override fun invoke(view: TextView) {
        context.loadData(true)
    }

}
