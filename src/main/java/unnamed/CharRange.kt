package unnamed

/**
 * A range of values of type `Char`.
 */
public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1), Range<Char> {
    override val start: Char get() = first
    override val endInclusive: Char get() = last

    /**
     * A range is empty when its first char is greater than its last, as in EMPTY.
     */
    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds, for example '2'..'1' equals EMPTY.
     */
    override fun equals(other: Any?): Boolean =
        other is CharRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.toInt() + last.toInt())

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Char. */
        public val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
