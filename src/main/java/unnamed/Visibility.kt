package unnamed

/**
 * Visibility of Kotlin declarations.
 */
public enum class Visibility {
    /**
     * The four Kotlin declaration visibility levels, listed here from widest to narrowest.
     */
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE,
}
