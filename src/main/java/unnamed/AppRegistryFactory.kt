/*
 * Each create call returns a new AppRegistry, not a shared one.
 */
package unnamed

object AppRegistryFactory: Factory<AppRegistry> {
    override fun create(): AppRegistry {
        return AppRegistry()
    }

}
