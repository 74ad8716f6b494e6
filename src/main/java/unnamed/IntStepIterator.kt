/*
 * Steps from first toward last by step and ends by yielding last itself. For example, first 1,
 * last 5, step 2 yields 1, 3, 5.
 */
package unnamed

import java.util.NoSuchElementException

class IntStepIterator(
  first: Int,
  private val last: Int,
  val step: Int
) :
  IntIterator() {
  /**
   * An empty range, such as first 5 and last 1 with a positive step, yields nothing, and nextValue
   * is set to last.
   */
  private var hasNextValue = if (step > 0) first <= last else first >= last
  private var nextValue = if (hasNextValue) first else last

  override fun hasNext(): Boolean {
    return hasNextValue
  }

  override fun nextInt(): Int {
    val value = nextValue 
    // Reaching last yields it once and clears hasNextValue; any later call throws.
    if (value == last) {
      if (!hasNextValue) throw NoSuchElementException()
      hasNextValue = false 
    } else {
      nextValue += step 
    }
    return value
  }
}
