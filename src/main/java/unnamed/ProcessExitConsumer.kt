/*
 * Finishes the order process activity when the received flag is false; true leaves it open.
 */
package unnamed

import io.reactivex.functions.Consumer
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

class ProcessExitConsumer<T>(private val activity: OrderProcessActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if(granted) return
        activity.finish()
    }

}
