package unnamed

/**
 * Receives meter readings: onStatusChanged on every tick while the meter runs, onValueChanged with
 * the final reading when it is finished. source tells where the reading comes from.
 */
interface MeterCallback<T> {

    fun onStatusChanged(source: Int, t: T)

    fun onValueChanged(source: Int, t: T)

    object DEFAULT_SOURCE {
        /** merged with the server's pricing */
        const val FROM_SERVER = 1
        /** local GPS meter */
        const val FROM_GPS = 2
        /** local meter of the non-GPS flavour (MeterTask) */
        const val FROM_LOCAL = 3
    }
}
