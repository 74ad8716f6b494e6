/*
 * Exposes a Sequence as an Iterable by handing each iterator() call to it.
 */
package unnamed

internal class IterableSource<T : Any?>(val source: Sequence<T>) : Iterable<T> {
  override fun iterator(): Iterator<T> {
    return source.iterator()
  }
}
