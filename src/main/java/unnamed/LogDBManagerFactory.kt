package unnamed

/**
 * Supplies the lazy initializer for LogDBManager.getInstance, so each invoke builds a new
 * instance.
 */
internal object LogDBManagerFactory : Function0<LogDBManager> {
    override fun invoke(): LogDBManager = LogDBManager()
}
