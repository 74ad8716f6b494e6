/*
 * A MembersProvider that also exposes a Java Class through jClass.
 */
package unnamed

interface JavaClassOwner : MembersProvider {
    val jClass: Class<*>
}
