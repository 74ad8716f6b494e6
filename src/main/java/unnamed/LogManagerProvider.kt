/*
 * Supplies a new LogManager on every call, and nothing is cached.
 */
package unnamed

internal object LogManagerProvider : () -> LogManager {
    override fun invoke(): LogManager {
        return LogManager()
    }

}
