/*
 * Function object that creates a new LocationManager each time it is invoked.
 */
package unnamed

object LocationManagerFactory : Function0<LocationManager> {
    override fun invoke(): LocationManager {
        return LocationManager()
    }
}
