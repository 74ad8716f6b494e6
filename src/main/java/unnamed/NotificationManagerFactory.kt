package unnamed

/**
 * Lazy initializer of the NotificationManager2 singleton.
 */
object NotificationManagerFactory : () -> NotificationManager2 {
    override fun invoke(): NotificationManager2 = NotificationManager2()
}
