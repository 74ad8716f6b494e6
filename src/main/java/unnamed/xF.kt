package unnamed

/**
 * Int range with step 1 where both bounds are included.
 */
class xF(start: Int, endInclusive: Int) : vF(start, endInclusive, 1), uF<Int> {
    override val start: Int get() = first
    override val endInclusive: Int get() = last

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal, whatever their bounds.
     */
    override fun equals(other: Any?): Boolean =  other is xF && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    /**
     * Empty ranges share -1, matching equals; e.g. 1..3 hashes to 31*1+3 = 34.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: xF = xF(1, 0)
    }
}
