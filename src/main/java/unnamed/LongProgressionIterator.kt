/*
 * Iterates longs from start to end by step. It counts up when step is positive and down otherwise.
 */
package unnamed

import java.util.NoSuchElementException

class LongProgressionIterator(start: Long, end: Long, step: Long) : LongIterator() {
    val step: Long = step
    private val end: Long = end
    private var hasNext: Boolean = if (this.step > 0) start <= end else start >= end
    private var next = if (hasNext) start else end

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        // Iteration stops on the value equal to end. For example, 1 to 5 by 2 yields 1, 3, 5. For
        // an empty range, next is set to end, so nextLong throws.
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
