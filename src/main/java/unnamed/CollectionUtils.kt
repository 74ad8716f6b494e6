package unnamed

import java.util.Arrays
import java.util.Collections

/**
 * Utilities for collections.
 */
public open class CollectionUtils {

    companion object {

        @JvmStatic
        fun <T> listOf(element: T): List<T> = Collections.singletonList(element)

        // Reuses the array when it already is an Object[] passed as varargs, otherwise copies it into an Object[]
        @JvmStatic
        fun <T> copyToArrayOfAny(array: Array<out T>, isVarargs: Boolean): Array<out Any?> =
            if (isVarargs && array.javaClass == Array<Any?>::class.java)
                array
            else
                Arrays.copyOf(array, array.size, Array<Any?>::class.java)
    }
}
