/*
 * Describes a class of T: its names, members, constructors, nested classes and sealed subclasses,
 * supertypes, type parameters, an optional visibility and a nullable objectInstance.
 */
package unnamed

internal interface FF<T : Any> : HF, DF, GF {

    public val simpleName: String?


    public val qualifiedName: String?


    override val members: Collection<EF<*>>


    public val constructors: Collection<IF<T>>


    public val nestedClasses: Collection<FF<*>>


    public val objectInstance: T?


    public val supertypes: List<MF>


    public val sealedSubclasses: List<FF<out T>>


    public val typeParameters: List<Any>


    public val visibility: NF?
}
