package unnamed

/**
 * Ensures that this value is not less than the specified [minimumValue].
 *
 * @return this value if it's greater than or equal to the [minimumValue], otherwise the [minimumValue].
 */
public fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

/**
 * Returns maximumValue when this value is larger, otherwise this value unchanged.
 */
public fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

/**
 * Descending progression with step -1, so 5 downTo 2 yields 5, 4, 3, 2.
 */
public infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}

public fun Int.rangeUntil(end: Int): IntRange {
    // When end is Int.MIN_VALUE, end - 1 would overflow to Int.MAX_VALUE, so an empty range is
    // returned.
    if (end <= Int.MIN_VALUE) return IntRange.EMPTY
    return this..(end - 1)
}

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An inverted range has no valid result, so it throws instead of picking a bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}
