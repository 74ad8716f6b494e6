/*
 * Static helpers that return Flowable transformers and wrap a single value into a Flowable.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

object RxTransformers{



    fun <T> emptyTransformer(): FlowableTransformer<T,T>{
        // Returns a new RxTransformer on each call.
        return RxTransformer()
    }

    fun <T> identityTransformer() :FlowableTransformer<T,T> {
        // Returns a new ScheduleTransformer on each call.
        return ScheduleTransformer<T>()
    }


    fun <T : Any> toFlowable(o: T):Flowable<T> {
        // BUFFER keeps all items until a slow subscriber can take them.
        val flowable = Flowable.create<T>(ValueFlowableSource(o), BackpressureStrategy.BUFFER)
        return flowable
    }
}
