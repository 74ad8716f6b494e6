/*
 * Describes a member with a name, parameters, a return type, type parameters, visibility and a
 * vararg method a returning R.
 */
package unnamed

internal interface EF<out R> : DF {

    public val returnType: MF

    public val typeParameters: List<Any>

    public fun a(vararg args: Any?): R

    public val name: String

    public val parameters: List<JF>

    public val visibility: NF
}
