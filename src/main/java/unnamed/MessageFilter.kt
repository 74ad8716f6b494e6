/*
 * Contract that decides per location change whether it is accepted, plus clear().
 */
package unnamed

interface MessageFilter {
    fun accepts(location: LocationChange): Boolean

    fun clear()
}
