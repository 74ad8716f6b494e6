/*
 * Read-only iterator that takes WF.a(mapper)'s iterator once at construction and passes each
 * element through WF.b(mapper). Calling remove always throws.
 */
package unnamed

class MappingIterator(val mapper: WF<Any?, Any?>) : Iterator<Any?> {
    private val source: Iterator<Any?>

    val iterator: Iterator<Any?>
        get() = source

    override fun hasNext(): Boolean {
        return source.hasNext()
    }

    override fun next(): Any? {
        return WF.b(mapper).invoke(source.next())
    }

    fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    init {
        source = WF.a(mapper).iterator()
    }
}
