/*
 * Exposes an array as a List by delegating to ArraysUtilJVM.asList.
 */
package unnamed

public inline fun <T> Array<T>.asList(): List<T> {
    return ArraysUtilJVM.asList(this)
}
