package unnamed

/**
 * Returns a [Pair2] of this and [that].
 */
public infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
