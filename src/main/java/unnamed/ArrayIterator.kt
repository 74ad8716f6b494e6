/*
 * Iterates an array front to back and signals the end with NoSuchElementException, like a standard
 * iterator.
 */
package unnamed

import java.util.NoSuchElementException

/** An [Iterator] over an array. */
internal class ArrayIterator<T : Any>(val array: Array<T>) : Iterator<T> {
  private var index = 0

  override fun hasNext(): Boolean {
    return index < array.size
  }

  override fun next(): T {
    try {
      return array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
      // The failed read came after index++ had already run, so undoing it keeps index at
      // array.size and hasNext stays false.
      index--
      throw NoSuchElementException(e.message)
    }
  }
}
