/*
 * Function object that builds a new PushDispatcher on every call.
 */
package unnamed

object DiProvider : () -> PushDispatcher {
    override fun invoke(): PushDispatcher {
        return PushDispatcher()
    }
}
