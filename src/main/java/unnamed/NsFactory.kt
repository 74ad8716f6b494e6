package unnamed

/**
 * Makes a new NotificationQueue on each call.
 */
object NsFactory : Factory<NotificationQueue> {
    override fun create(): NotificationQueue {
        return NotificationQueue()
    }
}
