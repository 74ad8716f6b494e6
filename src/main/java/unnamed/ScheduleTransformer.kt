package unnamed

object ScheduleTransformer : CallTransformer {

    override fun <T> apply(upstream: ApiCall<T>): ApiCall<T> {
        // Work runs on the IO scheduler and results are delivered on the main thread.
        return upstream.subscribeOn(SchedulerProvider.io())
            .observeOn(MainSchedulers.mainThread())
    }
}
