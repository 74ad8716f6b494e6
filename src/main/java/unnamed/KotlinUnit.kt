/*
 * A singleton whose string form is the text kotlin.Unit.
 */
package unnamed

/**
 * 只有一个实例的Unit对象
 */
object KotlinUnit {
    override fun toString() = "kotlin.Unit"
}
