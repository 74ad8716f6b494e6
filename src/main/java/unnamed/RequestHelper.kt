package unnamed

open class RequestHelper : LifecycleListener {
    override fun onDestroy() {
    }

    fun <T> applySchedulers(flowable: ApiCall<T>): ApiCall<T> {
        return flowable.compose(RxTransformers.identityTransformer())
                .compose(RxTransformers.handleResult())
    }

    /**
     * Serializes the bean to JSON and sends it as a UTF-8 JSON body.
     */
    fun toRequestBody(bean: Any): RequestBody {
        val jsonWriter = JsonConverter()
        var writeValueAsString = jsonWriter.toJson(bean)
        return RequestBody.create(MediaType.b("application/json;charset=utf-8"), writeValueAsString)
    }
}
