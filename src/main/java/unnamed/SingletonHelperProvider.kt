/*
 * Factory function that returns a new SingletonHelper on every invoke call.
 */
package unnamed

class SingletonHelper_Factory : () -> SingletonHelper {
    override fun invoke(): SingletonHelper {
        return SingletonHelper()
    }
}
