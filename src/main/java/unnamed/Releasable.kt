/*
 * Declares a single release method that implementers provide.
 */
package unnamed

interface Releasable {

    fun release()

}
