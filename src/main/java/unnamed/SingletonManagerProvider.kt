/*
 * Factory function that returns a new SingletonManager on every invoke call.
 */
package unnamed

class SingletonManager_Factory : () -> SingletonManager {
    override fun invoke(): SingletonManager {
        return SingletonManager()
    }
}
