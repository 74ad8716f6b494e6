package unnamed

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * Turns a failed IResponse into an error through ResponseMapper; other values pass unchanged.
 */
class RxTransformer<T> : FlowableTransformer<T, T> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.flatMap(ResponseMapper.instance as Function<T, Flowable<T>>)
    }
}
