package unnamed

/**
 * A range of comparable values.
 *
 * @param T the type of endpoints in the range, must be [Comparable]
 */
interface ComparableClosedRange<T : Comparable<T>> : Range<T>
