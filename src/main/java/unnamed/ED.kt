/*
 * Declares a read-only value of covariant type T.
 */
package unnamed

internal interface ED<out T> {

    public val value: T

}
