/*
 * A single shared zero-argument function that returns a new NotificationHelper each time it is
 * called.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object FgFactory : Lambda<NotificationHelper>(0), () -> NotificationHelper {
    override fun invoke(): NotificationHelper {
        return NotificationHelper()
    }
}
