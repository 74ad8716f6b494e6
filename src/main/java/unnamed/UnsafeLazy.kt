package unnamed

import java.io.Serializable

/**
 * Lazy value whose initializer runs on first access, without synchronization.
 */
class UnsafeLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {

	private var initializer: (() -> T)? = initializer
	private var _value: Any? = SharedObject

	override val value: T
		get() {
			// Not thread-safe, because concurrent first reads may each run the initializer.
			if (_value === SharedObject) {
				_value = initializer!!()
				// The initializer is dropped after use so that anything it captured can be
				// collected.
				initializer = null
			}
			@Suppress("UNCHECKED_CAST")
			return _value as T
		}

	/**
	 * This never triggers initialization.
	 */
	override fun isInitialized(): Boolean = _value !== SharedObject

	override fun toString(): String =
		if (isInitialized()) value.toString() else "Lazy value not initialized yet."

	// serialized as an already initialized value
	private fun writeReplace(): Any = ValueHolder(value)
}
