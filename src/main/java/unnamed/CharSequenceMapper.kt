/*
 * Maps an IntRange to the substring of the wrapped sequence covering that range, with both ends
 * inclusive.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class CharSequenceMapper(
    private val sequence: CharSequence
) : Lambda<String>(1), Function1<IntRange, String> {

    override fun invoke(it: IntRange) = sequence.substring(it)
}
