/*
 * Builds a new NetworkStateMonitor on each create call, with no caching.
 */
package unnamed

object NetworkStateMonitorFactory : Factory<NetworkStateMonitor> {
    override fun create(): NetworkStateMonitor = NetworkStateMonitor()
}
