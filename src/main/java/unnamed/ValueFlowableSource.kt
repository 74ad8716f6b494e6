package unnamed

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * Emits one value and completes; a failed cast is sent on as onError.
 */
class ValueFlowableSource<T : Any>(private val value: Any) : FlowableOnSubscribe<T> {

    override fun subscribe(e: FlowableEmitter<T>) {
        try {
            // The unchecked cast is erased, so a mismatched type may only fail downstream.
            e.onNext(value as T)
            e.onComplete()
        } catch (ex: Exception) {
            e.onError(ex)
        }
    }
}
