package unnamed

/**
 * Provides access to its members.
 */
interface MembersProvider {
    /**
     * Read-only view of the members.
     */
    val members: Collection<EF<*>>
}
