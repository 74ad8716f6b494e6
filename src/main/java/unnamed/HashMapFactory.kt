/*
 * Returns a new empty mutable HashMap with Any keys and Int values on each call.
 */
package unnamed

object HashMapFactory {
    fun create(): HashMap<Any, Int> {
        return hashMapOf()
    }
}
