/*
 * Provides Kotlin versions of Java's Collection.toArray contracts, copying elements by iteration,
 * tolerating a size that differs from what the iterator yields, and sharing one empty array for
 * empty results.
 */
package unnamed

import java.util.Arrays

@PublishedApi
internal val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)



fun Collection<*>.toArray(): Array<out Any?> {
    val thisSize = this.size
    if (thisSize == 0)
        return EMPTY_ARRAY
    val it = this.iterator()
    if (!it.hasNext())
        return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(thisSize)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // The array grows by about half: with i = 10, (10*3+1) ushr 1 = 15. If the result is
            // not above i, which can happen once i*3+1 overflows, the size is capped at
            // Int.MAX_VALUE - 2, or OutOfMemoryError is thrown.
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            @Suppress("UNCHECKED_CAST")
            result = Arrays.copyOf(result, newSize) as Array<Any?>
        } else {
            // The iterator ran out before the array filled, so the array is trimmed to the i
            // elements actually read.
            if (!it.hasNext()) return Arrays.copyOf(result, i) as Array<Any?>
        }
    }
}


fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val thisSize = this.size
    if (thisSize == 0) {
        if (array.size > 0) array[0] = null
        return array
    }

    val it = this.iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    // 传入数组放不下时，按其元素类型新建数组
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (thisSize <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, thisSize) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else {
            if (!it.hasNext()) {
                // In the caller's own array, a null written right after the last element marks the
                // end, as Java's toArray(T[]) specifies; the empty-collection branches do the same
                // at index 0.
                if (result === array) {
                    array[i] = null
                    return array
                }
                return Arrays.copyOf(result, i)
            }
        }
    }
}
