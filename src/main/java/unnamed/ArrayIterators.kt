package unnamed

/**
 * Returns an [Iterator] over the array.
 */
internal inline fun <T : Any> Array<T>.iteratorOf(): Iterator<T> = ArrayIterator(this)
