/*
 * Singleton function object that builds a new ProcessKiller on every call.
 */
package unnamed

object VpFactory : () -> ProcessKiller {
    override fun invoke(): ProcessKiller {
        return ProcessKiller()
    }
}
