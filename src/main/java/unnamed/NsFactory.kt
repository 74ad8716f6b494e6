package unnamed

/**
 * Makes a new NotificationManager2 on each call.
 */
object NsFactory : Factory<NotificationManager2> {
    override fun create(): NotificationManager2 {
        return NotificationManager2()
    }
}
