package unnamed

/**
 * A function that also exposes its arity.
 */
interface ArityFunction<out T> : Function<T> {
    /**
     * The arity of the function
     */
    val arity: Int
}
