/*
 * Maps a KClass to its Java boxed class. Primitive classes are matched by their Java name to the
 * wrapper class, and any other class, or an unmatched primitive name, comes back unchanged.
 */
package unnamed

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/** Kotlin 获取 原始类型的包装类型
 * 相当于Java的 Integer.TYPE.class对应 Interger.class
 */
val <T : Any> KClass<T>.javaObjectType: Class<T>
    @Suppress("UNCHECKED_CAST")
    get() = (this as ClassBasedDeclarationContainer).jClass.let {
        // For example, Int::class gives the primitive int class here, so the getter returns
        // Integer::class.java; String::class is not primitive and is returned as is.
        if (it.isPrimitive){
            when(it.getName()){
                "int" -> Integer::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "long" -> java.lang.Long::class.java
                "short" -> java.lang.Short::class.java
                "byte" -> java.lang.Byte::class.java
                "double" -> java.lang.Double::class.java
                "char" -> java.lang.Character::class.java
                "void" -> java.lang.Void::class.java
                else -> it
            }
        }else{
            it
        }
    } as Class<T>
