package unnamed

/**
 * The API request object of a process that does not run the screens (":remote"): builds its
 * ApiService once, so later calls there reuse it.
 */
class DriverApiClient {

    val apiService: ApiService = ServiceLocator.getService(ApiService::class.java)

    companion object {
        val getInstance: DriverApiClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED, SingletonHolderFactory)
    }
}
