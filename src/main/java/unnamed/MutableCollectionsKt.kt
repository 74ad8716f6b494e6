package unnamed

/**
 * Keeps only the elements matching [predicate]; returns whether anything was removed.
 */
fun <T>  MutableIterable<T>.retainAll(predicate: (T) -> Boolean): Boolean {
    // Passes false, so the elements that fail the predicate are the ones removed.
    return retainMatching(predicate, false)
}

/**
 * Removes every element whose predicate result equals [flag]; returns whether anything was removed.
 */
fun <T> MutableIterable<T>.retainMatching(he: (T) -> Boolean, flag: Boolean): Boolean {
    val iter = this.iterator()
    var isEdit = false;
    // Removal goes through the iterator, so the collection is not changed outside its own
    // iteration.
    while (iter.hasNext()) {
        if (he(iter.next()) == flag) {
            iter.remove()
            isEdit = true;
        }
    }
    return isEdit
}
