package unnamed

/**
 * Supplies the lazy initializer that builds a new DriverApiClient.
 */
internal object SingletonHolderFactory : Function0<DriverApiClient> {
    override fun invoke(): DriverApiClient = DriverApiClient()
}
