/*
 * Exposes the list of java.lang.annotation.Annotation instances an implementer carries.
 */
package unnamed

import java.lang.annotation.Annotation

interface AnnotationHolder {
    val annotations: List<Annotation>
}
