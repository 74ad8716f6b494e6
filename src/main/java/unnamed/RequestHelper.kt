/*
 * A base helper in which applySchedulers chains two RxTransformers onto a Flowable and
 * toRequestBody serializes an object to JSON for a request body.
 */
package unnamed

import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.RequestBody

open class RequestHelper : LifecycleListener {
    override fun onDestroy() {
    }

    fun <T> applySchedulers(flowable: Flowable<T>): Flowable<T> {
        return flowable.compose(RxTransformers.identityTransformer())
                .compose(RxTransformers.emptyTransformer())
    }

    fun toRequestBody(bean: Any): RequestBody {
        val jsonWriter = JsonConverter()
        var writeValueAsString = jsonWriter.toJson(bean)
        // Sent with the media type application/json;charset=utf-8.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), writeValueAsString)
    }
}
