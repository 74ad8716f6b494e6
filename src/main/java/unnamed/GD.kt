/*
 * Wraps Kotlin's lazy so that Java callers see these helpers in a class named GD. The mode
 * overload passes each thread-safety mode through unchanged.
 */
@file:JvmName("GD")

package unnamed

fun <T> a(initializer: () -> T): Lazy<T> {
    return lazy(initializer)
}

fun <T> a(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = when (mode) {
    LazyThreadSafetyMode.SYNCHRONIZED -> lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
    LazyThreadSafetyMode.PUBLICATION -> lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
    LazyThreadSafetyMode.NONE -> lazy(LazyThreadSafetyMode.NONE, initializer)
}
