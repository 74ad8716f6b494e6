/*
 * Open, empty DefaultOverlay subclass that adds no members of its own.
 */
package unnamed

open class BaseMeterAdapter: DefaultOverlay() {

}
