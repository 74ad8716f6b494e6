/*
 * Factory function that builds a new PushMessageDelegate each time it is invoked.
 */
package unnamed

object PushMessageDelegateSupplier : Function0<PushMessageDelegate> {
	override fun invoke(): PushMessageDelegate {
		return PushMessageDelegate()
	}
}
