package unnamed

/**
 * An exception thrown to indicate that a type cast failed.
 *
 * @param message the detail message.
 */
public open class TypeCastException(message: String?) : ClassCastException(message)
