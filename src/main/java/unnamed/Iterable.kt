package unnamed

/**
 * Classes that inherit from this interface can be represented as a sequence of elements that can
 * be iterated over.
 *
 * @param T the type of element being iterated over.
 */
public interface Iterable<out T> {
    /** Returns an iterator over the elements of this object. */
    public operator fun iterator(): Iterator<T>
}
