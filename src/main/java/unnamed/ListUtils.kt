/*
 * Companion helpers for building lists: empty, mutable and read-only lists from varargs, plus a
 * helper that throws on index overflow.
 */
package unnamed

import java.util.ArrayList

/**
 * Utilities for lists.
 */
public open class ListUtils : CollectionUtils() {

    companion object {
        @JvmStatic
        fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

        /**
         * Returns an array list of given elements.
         */
        @JvmStatic
        public fun <T> mutableListOf(vararg elements: T): MutableList<T> =
            if (elements.isEmpty()) ArrayList<T>() else ArrayList(elements.asList())

        /**
         * Non-empty input is wrapped by asList, so the returned list is backed by the vararg array
         * instead of copied.
         */
        @JvmStatic
        public fun <T> listOf(vararg elements: T): List<T> = if (elements.isNotEmpty()) elements.asList() else emptyList()

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }
    }
}
