/*
 * A thread-safe lazy value that calls its factory at most once per successful creation. A shared
 * sentinel marks the value as not yet created. Reads check it without locking first, then again
 * inside the lock before creating.
 */
package unnamed

import java.io.Serializable

class SynchronizedLazy<T>(initializer: Factory<T>, lock: Any? = null) : Lazy<T>, Serializable {
    /**
     * This is set to null after a successful create so the factory can be garbage-collected. If
     * create throws, it is kept and the next access tries again.
     */
    private var initializer: Factory<T>? = initializer
    /**
     * Volatile so the lock-free read sees a value that another thread has fully published.
     */
    @Volatile
    private var _value: Any? = SharedObject
    // final field is required to enable safe publication of constructed instance
    private val lock = lock ?: this

    override val value: T
        get() {
            // Fast path: once the value has been created, no lock is taken.
            val _v1 = _value
            if (_v1 !== SharedObject) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // The second check inside the lock stops two threads from both calling create.
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== SharedObject) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                }else {
                    // The value is stored before the factory is dropped, so a later reader never
                    // finds both the sentinel and a null factory.
                    val typedValue = initializer!!.create()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    /**
     * This only compares against the sentinel and never triggers creation.
     */
    override fun isInitialized(): Boolean = _value !== SharedObject
    /**
     * Checking first avoids creating the value just to print it.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Calling value here forces creation, so what gets serialized is the created value, not the
     * factory.
     */
    private fun writeReplace(): Any = ValueHolder(value) // 序列化时替换为已初始化的值
}
