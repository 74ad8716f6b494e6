/*
 * Calls lazyLoad(true) on the message notification fragment when the text view is clicked.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.message.fragment.MessageNotificationFragment

internal class MessageNotificationAction(private val fragment: MessageNotificationFragment) : (TextView) -> Unit {
  override fun invoke(v: TextView) {
    fragment.lazyLoad(true)
  }
}
