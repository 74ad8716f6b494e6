/*
 * A Lazy that is already initialized: it returns the value given to the constructor and uses that
 * value's text as its own.
 */
package unnamed

import java.io.Serializable

class ValueHolder<out T>(override val value: T) : Lazy<T>, Serializable {
    // 值在构造时已给出
    override fun isInitialized(): Boolean = true

    override fun toString() = value.toString()
}
