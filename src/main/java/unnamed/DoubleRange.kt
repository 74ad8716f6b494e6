/*
 * Closed range of doubles with value equality, in which any two empty ranges count as equal.
 */
package unnamed

class DoubleRange(start: Double, endInclusive: Double) : ClosedRange<Double>{
    override val start: Double
    override val endInclusive: Double

    /**
     * Written as a negated comparison so that a NaN bound makes the range empty, because every
     * comparison with NaN is false.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun equals(other: Any?): Boolean {
        return when {
            other !is DoubleRange -> false
            isEmpty() -> other.isEmpty()
            else -> start == other.start && endInclusive == other.endInclusive
        }
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, which keeps hashCode consistent with equals treating all
        // empty ranges as equal.
        return if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String {
        return "$start..$endInclusive"
    }

    init {
        this.start = start
        this.endInclusive = endInclusive
    }
}
