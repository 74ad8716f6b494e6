package unnamed

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KClassifier

/**
 * Represents a type in the Kotlin type system.
 */
public interface KType : KAnnotatedElement {
    /**
     * The classifier corresponding to this type.
     */
    public val classifier: KClassifier?

    /**
     * Type arguments passed to the classifier of this type.
     */
    public val arguments: List<Any>
}
