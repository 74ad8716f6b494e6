/*
 * Singleton factory function that returns a new MeterState on every call.
 */
package unnamed

object KmFactory : () -> MeterState {

    override fun invoke(): MeterState {
        return MeterState()
    }
}
