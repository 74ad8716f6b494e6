/*
 * Each call fetches the DZ push loop queue from the DaemonMessageManager singleton and casts it to
 * a LinkedBlockingDeque of DZPushMessage, without checking the element type.
 */
package unnamed

import com.evtarix.base.common.model.DZPushMessage
import java.util.concurrent.LinkedBlockingDeque

internal object DzPushQueueHolder : () -> LinkedBlockingDeque<DZPushMessage> {
	override fun invoke(): LinkedBlockingDeque<DZPushMessage> {
		return DaemonMessageManager.getInstance.getQueue(DaemonMessageManager.KEY_DZPUSH_MESSAGE_LOOP_QUEUE) as LinkedBlockingDeque<DZPushMessage>
	}
}
