package unnamed

/**
 * An iterator over a progression of values of type `Char`.
 * @property step the number by which the value is incremented on each step.
 */
class CharRangeIterator(start: Char, end: Char, val step: Int) : CharIterator() {
    /**
     * Comparing against the snapped last value ends iteration exactly, so next never steps past
     * the end.
     */
    private val endInclusive = end.code
    private var hasNext: Boolean = if (step > 0) start <= end else start >= end
    /**
     * When empty, next holds the end so nextChar throws instead of yielding a value.
     */
    private var next = if (hasNext) start.code else endInclusive

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // Reaching the end yields it once, then clears hasNext; another call throws.
        if (value == endInclusive) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
