package unnamed

/**
 * A progression of values of type `Char`.
 */
public open class CharProgression
    /**
     * Creates a range between the specified [first] and [last] values.
     *
     * Note that [last] value of the range is calculated so that it is reachable from [first] value with given [step].
     * Specification of illegal [last] value may cause loss of range elements.
     *
     * @param step must be greater than `Int.MIN_VALUE` to avoid overflow on negation.
     */
    internal constructor(first: Char, last: Char, step: Int) : Iterable<Char> {
    // A zero step would never advance, and Int.MIN_VALUE cannot be negated without overflow.
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Char = first

    /**
     * The last element in the progression.
     */
    public val last: Char = getProgressionLast(first.code, last.code, step).toChar()

    /**
     * The step of the progression.
     */
    public val step: Int = step

    // Each call returns a fresh iterator, so the progression can be iterated many times.
    public override fun iterator(): CharIterator {
        return CharRangeIterator(first, last, step)
    }

    /**
     * Checks if the progression is empty.
     *
     * Progression with a positive step is empty if its first element is greater than the last element.
     * Progression with a negative step is empty if its first element is less than the last element.
     */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    // All empty progressions are equal regardless of bounds or step; otherwise first, last and
    // step must all match.
    override fun equals(other: Any?): Boolean =
        other is CharProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    // Every empty progression hashes to -1 so that hashing agrees with equals.
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first.code + last.code) + step)

    // Negative steps print as downTo with a positive step, e.g. 'e' downTo 'a' step 2.
    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    public companion object
}
