/*
 * Marks producers as Kotlin functions returning R and requires a create method that supplies the
 * value.
 */
package unnamed

interface Factory<out R> : Function<R> {
    fun create(): R
}
