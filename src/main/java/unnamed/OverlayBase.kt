/*
 * Open subclass of ExtendedRequestTask with no members of its own, which other classes can extend.
 */
package unnamed

open class OverlayBase : ExtendedRequestTask() {
}
