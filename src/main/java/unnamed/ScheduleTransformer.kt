package unnamed

import io.reactivex.Flowable as ApiCall
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers as MainSchedulers
import io.reactivex.schedulers.Schedulers as SchedulerProvider

class ScheduleTransformer<T> : FlowableTransformer<T, T> {

    override fun apply(upstream: ApiCall<T>): ApiCall<T> {
        // Work runs on the IO scheduler and results are delivered on the main thread.
        return upstream.subscribeOn(SchedulerProvider.io())
            .observeOn(MainSchedulers.mainThread())
    }
}
