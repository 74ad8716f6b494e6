/*
 * A singleton factory that builds a new ObdReceiverManager on each create call.
 */
package unnamed

object NiFactory : Factory<ObdReceiverManager> {
    override fun create(): ObdReceiverManager {
        return ObdReceiverManager()
    }
}
