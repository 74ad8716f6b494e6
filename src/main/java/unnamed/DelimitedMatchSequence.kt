/*
 * Lazy sequence of IntRange matches over input; each call to iterator builds a new MatchIterator
 * over this sequence.
 */
package unnamed

internal class DelimitedMatchSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
): Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = MatchIterator(this)
}
