/*
 * A closed range where contains checks both bounds inclusively, and start above endInclusive means
 * empty.
 */
package unnamed

/**
 * 闭区间
 */
interface Range<T : Comparable<in T>> {

  /**
   * 区间的最小元素
   */
  val start: T
  /**
   * 区间的最大可用元素
   */
  val endInclusive: T

  fun contains(value:T):Boolean = value >= start && value<=endInclusive

  fun isEmpty():Boolean = start > endInclusive
}
