/*
 * Finds the first of the given strings at or after index p2 and returns its start index and
 * length, or null.
 */
package unnamed

class StringSearchLambda
  (private val list: List<String>, private val ignoreCase: Boolean) : (CharSequence, Int) -> Pair<Int, Int>? {
  override fun invoke(p1: CharSequence, p2: Int): Pair<Int, Int>? =
    p1.findAnyOf(list, p2, ignoreCase)?.let { it.first to it.second.length }
}
