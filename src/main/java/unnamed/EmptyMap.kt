/*
 * Immutable, serializable singleton map with no entries.
 */
package unnamed

import java.io.Serializable

internal object EmptyMap : Map<Any?, Nothing>, Serializable {
    private const val serialVersionUID: Long = 8246714829545688274L

    /**
     * Deserialization resolves to the singleton, so identity checks still hold on copies.
     */
    private fun readResolve(): Any = EmptyMap

    override val entries: Set<Map.Entry<Any?, Nothing>> get() = emptySet()

    override val keys: Set<Nothing> get() = emptySet()

    override val size: Int get() = 0

    override fun isEmpty(): Boolean = true

    override fun containsKey(key: Any?): Boolean = false

    override fun containsValue(value: Nothing): Boolean = false

    override val values: Collection<Nothing> get() = emptyList()

    override fun get(key: Any?): Nothing? = null

    /**
     * Equal to any empty map of any class, matching the hash of 0 for no entries.
     */
    override fun equals(other: Any?): Boolean = other is Map<*,*> && other.isEmpty()

    override fun hashCode(): Int = 0

    override fun toString(): String = "{}"
}
