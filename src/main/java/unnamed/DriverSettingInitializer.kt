/*
 * Function object that builds a new DriverSession each time it is invoked.
 */
package unnamed

internal object DriverSettingInitializer : () -> DriverSession {
    override fun invoke(): DriverSession {
        return DriverSession()
    }
}
