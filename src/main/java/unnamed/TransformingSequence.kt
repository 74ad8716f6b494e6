/*
 * A lazy Sequence that maps each element of sequence through transformer, iterating via
 * MappingIterator.
 */
package unnamed

public class TransformingSequence<T, R> constructor(val sequence: Sequence<T>, val transformer: (T) -> R) : Sequence<R> {

    /**
     * 返回对原序列每一项应用 transformer 的迭代器
     */
    override fun iterator(): Iterator<R> = MappingIterator(this)
}
