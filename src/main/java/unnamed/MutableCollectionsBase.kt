/*
 * Open subclass of CollectionsBase that adds no members of its own.
 */
package unnamed

open class MutableCollectionsBase : CollectionsBase() {
}
