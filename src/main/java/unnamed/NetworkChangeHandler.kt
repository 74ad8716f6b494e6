/*
 * After normal dispatch, a message whose what is MSG_NETWORK_CHANGED passes its arg1 to the
 * monitor's dispatchNetworkState, running on this handler's looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

class NetworkChangeHandler(
    private val owner: NetworkStateMonitor,
    looper: Looper
) : Handler(looper) {
  override fun dispatchMessage(msg: Message) {
    super.dispatchMessage(msg)
    if (msg.what == NetworkStateMonitor.MSG_NETWORK_CHANGED) {
      owner.dispatchNetworkState(msg.arg1)
    }
  }
}
