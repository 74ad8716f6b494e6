/*
 * Singleton factory that builds a new RouteNavigator on each create call.
 */
package unnamed

object RouteNavigatorFactory : Factory<RouteNavigator> {
  override fun create(): RouteNavigator {
    return RouteNavigator()
  }
}
