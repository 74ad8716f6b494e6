package unnamed

/**
 * A range of values of type `Float`.
 */
class FloatRange(start: Float, endInclusive: Float): ComparableClosedRange<Float> {
  /**
   * The minimum value in the range.
   */
  override var start: Float
  /**
   * The maximum value in the range (inclusive).
   */
  override var endInclusive: Float

  init {
    this.start = start
    this.endInclusive = endInclusive
  }

  /**
   * Written as a negated <= so that a NaN endpoint also makes the range empty.
   */
  override fun isEmpty(): Boolean = !(start <= endInclusive)

  override fun equals(other: Any?): Boolean {
    // All empty ranges are equal to each other, whatever their endpoints, so 2..1 equals 5..0.
    return other is FloatRange && (isEmpty() && other.isEmpty() ||
        start == other.start && endInclusive == other.endInclusive)
  }

  override fun hashCode(): Int {
    // Empty ranges share one hash so that hashing stays consistent with equals.
    return if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()
  }

  override fun toString(): String = "$start..$endInclusive"
}
