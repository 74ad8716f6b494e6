package unnamed

/**
 * Lazy initializer of the NotificationQueue singleton.
 */
object NotificationManagerFactory : () -> NotificationQueue {
    override fun invoke(): NotificationQueue = NotificationQueue()
}
