/*
 * Click action for a text view that reloads the message notification fragment by calling lazyLoad
 * with true, ignoring the view.
 */
package unnamed

import android.widget.TextView

import com.torrofen.spcar.app.module.message.fragment.MessageNotificationFragment

class MessageTextAction(
  private val fragment: MessageNotificationFragment
) : Function1<TextView, Unit> {
  override fun invoke(it: TextView) {
    fragment.lazyLoad(true)
  }
}
